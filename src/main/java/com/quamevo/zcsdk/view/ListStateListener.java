/*
 * Callbacks marking when a list load starts and when it ends.
 */
package com.quamevo.zcsdk.view;

public interface ListStateListener {
    public void onEndLoad();

    public void onStartLoad();
}
