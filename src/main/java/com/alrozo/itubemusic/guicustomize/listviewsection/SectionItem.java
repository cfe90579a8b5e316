/*
 * A left-menu entry with a fixed title whose isSection is always true, so EntryAdapter disables
 * its row.
 */
package com.alrozo.itubemusic.guicustomize.listviewsection;

/**
 * Header row of the left menu.
 */
public class SectionItem implements ItemMenuLeft {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
