/*
 * A callback with no arguments, so the listener learns only that the size changed, not the new
 * values.
 */
package com.melriria.manhuang.component.view;

/**
 * Told by VideoSizeListener after the video's width and height are updated.
 */
public interface SizeChangeListener {
    void onSizeChanged();
}
