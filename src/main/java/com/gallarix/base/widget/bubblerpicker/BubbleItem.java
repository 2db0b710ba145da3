package com.gallarix.base.widget.bubblerpicker;

/** An interest bubble: its id, its word, whether it is picked, and where it is drawn. */
public class BubbleItem {
    public final int id;
    public final String name;
    public boolean selected;
    float x;
    float y;
    float radius;

    public BubbleItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
