/*
 * Mutable holder that DownloadManager and DownloadCallback fill and pass to the listener. It is
 * reused between events, so fields not set by an event keep their earlier values.
 */
package com.melriria.manhuang.component.download;

public class DownloadProgress {
	private int status; // 下载完成、下载错误、停止下载、取消下载、开始下载、下载中
	private double percent;
	private String message;
	/**
	 * The file path on completion (1002), or "total_current_isUploading" while loading (1001).
	 */
	private String data; // 下载文件的绝对路径或下载进度信息
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getPercent() {
		return percent;
	}
	public void setPercent(double percent) {
		this.percent = percent;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
