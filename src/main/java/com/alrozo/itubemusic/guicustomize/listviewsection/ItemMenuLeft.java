package com.alrozo.itubemusic.guicustomize.listviewsection;

/**
 * A row of the left menu.
 */
public interface ItemMenuLeft {
    String getTitle();

    /**
     * A section is a header row that can not be tapped.
     */
    boolean isSection();
}
