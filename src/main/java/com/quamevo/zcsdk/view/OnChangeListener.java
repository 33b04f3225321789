/*
 * Callback with no arguments, so the listener learns only that the dialog closed.
 */
package com.quamevo.zcsdk.view;

/**
 * Told when an AlertDialogBuilder dialog closes other than through one of its buttons (Back,
 * a touch outside, or a dismiss from code).
 */
public interface OnChangeListener {

    void onChanged();
}
