// Stand-in for the VideoShop SDK's layer host (not served by any registry): a RelativeLayout holding its layers' views that hands each event to the layers taking its type.
package com.ss.android.videoshop.g;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.videoshop.f.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class b extends RelativeLayout {
    private final List<com.ss.android.videoshop.g.a.a> layers = new ArrayList<>();

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the layer, then adds its views. */
    public void a(com.ss.android.videoshop.g.a.a layer) {
        layers.add(layer);
        layer.a(this);
        for (Map.Entry<View, LayoutParams> view : layer.a(getContext()).entrySet()) {
            addView(view.getKey(), view.getValue());
        }
    }

    /** Hands the event to each layer whose types hold it. */
    public void a(e event) {
        for (com.ss.android.videoshop.g.a.a layer : new ArrayList<>(layers)) {
            if (layer.b().contains(event.c())) {
                layer.a(event);
            }
        }
    }

    /** Detaches every layer and takes its views away. */
    public void a() {
        for (com.ss.android.videoshop.g.a.a layer : layers) {
            layer.b(this);
        }
        layers.clear();
        removeAllViews();
    }
}
