package com.alrozo.itubemusic.gui.gadget;

/**
 * Listener Interface for a draggable view
 */
public interface DraggableListener {

    /**
     * One callback per outcome; implementers must handle all four.
     */
    void onMaximized();

    void onMinimized();

    void onClosedToLeft();

    void onClosedToRight();

}
