package com.gallarix.base.widget.bubblerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.gallarix.feed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene of the bubble view: the bubbles in rows of three over the view's size, picked ones in the accent colour;
 * a tap on a bubble picks or unpicks it.
 */
public class BubbleAdapter {
    private static final int COLUMNS = 3;
    private final List<BubbleItem> items = new ArrayList<>();
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;

    public BubbleAdapter(Context context) {
        normalColor = context.getResources().getColor(R.color.bubble_normal);
        selectedColor = context.getResources().getColor(R.color.bubble_selected);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setItems(List<BubbleItem> bubbles) {
        items.clear();
        items.addAll(bubbles);
    }

    public synchronized int[] getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (BubbleItem item : items) {
            if (item.selected) {
                ids.add(item.id);
            }
        }
        int[] selected = new int[ids.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = ids.get(i);
        }
        return selected;
    }

    public synchronized void updateSize(int width, int height) {
        float cell = (float) width / COLUMNS;
        for (int i = 0; i < items.size(); i++) {
            BubbleItem item = items.get(i);
            item.radius = cell * 0.4f;
            item.x = cell * (i % COLUMNS + 0.5f);
            item.y = cell * (i / COLUMNS + 0.5f);
        }
    }

    public synchronized void draw(Canvas canvas) {
        for (BubbleItem item : items) {
            bubblePaint.setColor(item.selected ? selectedColor : normalColor);
            canvas.drawCircle(item.x, item.y, item.radius, bubblePaint);
            canvas.drawText(item.name, item.x, item.y, textPaint);
        }
    }

    public synchronized boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (BubbleItem item : items) {
                float dx = event.getX() - item.x;
                float dy = event.getY() - item.y;
                if (dx * dx + dy * dy <= item.radius * item.radius) {
                    item.selected = !item.selected;
                    break;
                }
            }
        }
        return true;
    }
}
