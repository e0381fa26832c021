package com.evrovex.diary.bean.common;

/**
 * A colour of a palette, by colour resource id, and whether it is the chosen one.
 */
public class ColorBean {
    private int color;
    private boolean selected;

    public ColorBean(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
