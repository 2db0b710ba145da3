// Stand-in for the VideoShop SDK's layer base (not served by any registry): a layer's views and the event types it takes, in the layer host it is attached to.
package com.ss.android.videoshop.g.a;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.videoshop.f.e;
import com.ss.android.videoshop.g.b;

import java.util.ArrayList;
import java.util.Map;

public abstract class a {
    private b host;

    /** The event types the host hands to this layer. */
    public abstract ArrayList<Integer> b();

    public abstract int a();

    public abstract int c();

    /** The layer's views, each with where it goes in the host. */
    public abstract Map<View, RelativeLayout.LayoutParams> a(Context context);

    /** Handles an event the layer takes; whether it is used up. */
    public boolean a(e event) {
        return false;
    }

    public void a(b host) {
        this.host = host;
    }

    public void b(b host) {
        this.host = null;
    }

    /** The context of the host the layer is attached to. */
    public Context j() {
        return host == null ? null : host.getContext();
    }
}
