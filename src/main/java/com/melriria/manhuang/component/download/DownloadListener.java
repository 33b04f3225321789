/*
 * Callback that receives every DownloadProgress update from DownloadManager and DownloadCallback.
 */
package com.melriria.manhuang.component.download;

public interface DownloadListener {
	public void feedback(DownloadProgress progress);
}
