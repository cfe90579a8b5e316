package com.alrozo.itubemusic.interfacebase;

/**
 * Handed to the tab fragments by their pager. No member of it is called.
 */
public interface PageFragmentListener {
}
