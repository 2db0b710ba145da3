/*
 * A BaseQuickAdapter for lists of AreaCode. Each row is bound by writing the item's name and code
 * into the area_name and area_code text views of the given layout.
 */
package com.gallarix.feed.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallarix.feed.R;
import com.gallarix.feed.account.model.AreaCode;

public class AreaCodeAdapter extends BaseQuickAdapter<AreaCode, BaseViewHolder> {
    public AreaCodeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaCode code) {
        bindAreaCode(holder, code);
    }

    /**
     * Protected, so subclasses can change the binding while convert stays the same.
     */
    protected void bindAreaCode(BaseViewHolder holder, AreaCode code) {
        holder.setText(R.id.area_name, code.name);
        holder.setText(R.id.area_code, code.code);
    }
}
