package com.zallalor.timber.widgets;

/**
 * A list whose rows fall into sections, named by a short label such as a first letter.
 */
public interface ItemBinder {
    /**
     * Rows that return the same label belong to one section.
     */
    String getSectionName(int position);
}
