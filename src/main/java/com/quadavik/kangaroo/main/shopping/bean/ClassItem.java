package com.quadavik.kangaroo.main.shopping.bean;

/**
 * A left tab of the classification page: its text and whether it is the selected one.
 */
public class ClassItem {
    private String item;
    private boolean selected;

    public ClassItem(String item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    public String getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
