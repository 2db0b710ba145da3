// Stand-in for BaseRecyclerViewAdapterHelper (no registry serves it): the view holder its adapters bind.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
