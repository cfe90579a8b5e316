package com.alrozo.itubemusic.gui.gadget;

/**
 * Listener Interface for a draggable view. It extends the library's listener, so that it can be
 * set on the panel.
 */
public interface DraggableListener extends com.github.pedrovgs.DraggableListener {

    /**
     * One callback per outcome; implementers must handle all four.
     */
    void onMaximized();

    void onMinimized();

    void onClosedToLeft();

    void onClosedToRight();

}
