/*
 * Receives the HttpUtils download events for the DownloadManager it was built with. It writes
 * status codes into the manager's single shared DownloadProgress and passes it to the listener:
 * 1000 start, 1001 loading, 1002 done, 1003 error, 1004 cancelled. On the first progress event it
 * checks free space. On success it saves state 3 in the preferences so a later request reports the
 * file as finished.
 */
package com.melriria.manhuang.component.download;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	
	/**
	 * Reads and writes the manager's package-private fields directly.
	 */
	final DownloadManager downloader;
	
	DownloadCallback(DownloadManager downloader) {
		this.downloader = downloader;
	}
	
	@Override
    public void onStart(){ //开始下载
		Log.e("quamevo","requestCallBack onStart");
        if (downloader.listener != null) {
			downloader.progress.setStatus(1000); // 开始下载
			downloader.listener.feedback(downloader.progress);
        }
    }
	
	@Override
    public void onLoading(long total, long current, boolean isUploading) { //下载中（及时显示下载百分比和下载大小）
    	
		// The check runs once; after a size passes, spaceChecked stays true and later events skip
		// it.
		if (!downloader.spaceChecked) {
			//检查空间是否足够
			if (DownloadManager.getAvailableStorage() < total) {
				Log.e("quamevo","doDownload 空间不足");
				downloader.task.cancel();
				if (downloader.listener != null) {
					downloader.progress.setStatus(1003); // 下载错误
					downloader.progress.setMessage("空间不足！");
					downloader.listener.feedback(downloader.progress);
				}
				return;
			} else {
				downloader.spaceChecked = true;
			}
		}
		
		// Example: total 2000 and current 500 give 25.0. A total of 0 or less, meaning the size is
		// unknown, gives 0.
		double percent = total > 0 ? (double) current / total * 100 : 0; // 没有文件大小时为0
    	
        if (downloader.listener != null) {
        	downloader.progress.setStatus(1001); // 下载中
        	downloader.progress.setPercent(percent);
        	// The same example gives "2000_500_false".
        	downloader.progress.setData(total + "_" + current + "_" + isUploading);
			downloader.listener.feedback(downloader.progress);
        }

    }
    
	@Override
    public void onSuccess(ResponseInfo<File> responseInfo) { // 下载成功
		Log.e("quamevo","requestCallBack onSuccess");
		
		// The static downloadType decides which preference key records completion.
		switch (DownloadManager.downloadType) {
		case 1001: // apk
			downloader.prefs.edit().putInt("downloadAPKInfo_state", 3).commit();
			break;
		case 1002: // 脚本
			downloader.prefs.edit().putInt("downloadScriptsInfo_state", 3).commit();
			break;
		default:
			Log.e("quamevo","RequestCallBack onSuccess downloadType error");
			break;
		}
		// Keeps the in-memory state in step with the saved state 3.
		downloader.state = 3;
		
        if (downloader.listener != null) {
        	downloader.progress.setStatus(1002); // 下载完成
			downloader.progress.setData(downloader.filePath);
			downloader.listener.feedback(downloader.progress);
        }
    }

	@Override
    public void onFailure(HttpException httpException, String strMsg){
		Log.e("quamevo","requestCallBack onFailure msg:"+strMsg);
	    if (downloader.listener != null) {
	    	downloader.progress.setStatus(1003); // 下载错误
	    	downloader.progress.setMessage(strMsg);
			downloader.listener.feedback(downloader.progress);
	    }
	    
	    if (downloader.task != null) {
			// Stops the HttpUtils thread after the error has been reported.
			downloader.task.cancel(); // 停止下载线程
		}
    }
	
	@Override
    public void onCancelled() { // 取消下载
		Log.e("quamevo","requestCallBack onCancelled");
		
        if (downloader.listener != null) {
        	downloader.progress.setStatus(1004); // 取消下载
        	downloader.listener.feedback(downloader.progress);
        }
    }
}
