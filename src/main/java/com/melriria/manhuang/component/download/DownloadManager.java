/*
 * Runs one download at a time, either an APK for a version or a scripts zip, into external
 * storage. For each type it keeps the name or version, URL and state (1 downloading, 2 stopped, 3
 * done) in the default preferences. A repeated request therefore resumes, stays stopped, or
 * reports the file as done. A new request deletes the old file and starts fresh. HttpUtils does
 * the transfer with a DownloadCallback, and all updates go through one shared DownloadProgress.
 */
package com.melriria.manhuang.component.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadManager {
	private String version;
	private String storageDir;
	private String fileName;
	private String url;
	private boolean paused = false; //是否暂停
	/**
	 * Created on the first getInstance call and kept from then on, along with that caller's
	 * Context.
	 */
	private static DownloadManager instance;
	private HttpUtils httpUtils;
	/**
	 * Handler of the running transfer; package-visible so DownloadCallback can cancel it.
	 */
	HttpHandler<File> task;
	SharedPreferences prefs;
	
	DownloadListener listener;
	/**
	 * Initialised before the constructor body runs, with this manager as its target.
	 */
	private RequestCallBack<File> callBack = new DownloadCallback(this);
	
	int state; //1：开始下载  2：暂停  3：下载完成
	/**
	 * Static, and set by downloadApk or downloadScripts; it chooses which preference keys the
	 * later steps write.
	 */
	static int downloadType = -1; // 1001：新版本apk下载  1002：脚本下载
	String filePath;
	/**
	 * One object is reused for every event, so a listener must copy its values to keep them.
	 */
	DownloadProgress progress;
	boolean spaceChecked = false; // 检测存储空间是否充足,只进行一次
	
	/**
	 * State 1 starts the transfer, 2 and 3 only report 1005 to the listener, and any other value
	 * does nothing.
	 */
	public void doDownload() {
		Log.e("quamevo","doDownload !!!!!!!");
		switch (state) {
			case 1:
				//下载
				task = httpUtils.download(url, filePath, true, false, callBack);
				break;
			case 2:
				//暂停
				if (listener != null) {
					progress.setStatus(1005); // 停止下载
					listener.feedback(progress);
				}
				break;
			case 3:
				//完成
				if (listener != null) {
					progress.setStatus(1005); // 停止下载
					listener.feedback(progress);
				}
				break;
		}
	}
	
	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		
		return instance;
	}
	
	public DownloadManager(Context context) {
		httpUtils = new HttpUtils();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		progress = new DownloadProgress();
	}
	
	
	public void downloadScripts(String url, String fileName, DownloadListener listener) {
		Log.e("quamevo","downloadScripts:" + url);
		this.downloadType = 1002;
		this.url = url;
		this.fileName = fileName;
		this.listener = listener;
		// Example: fileName "v2" gives <storage>/bdwsw/bdwsw_scripts_v2.zip.
		this.filePath = this.storageDir + "/bdwsw/bdwsw_" + "scripts_" + this.fileName + ".zip";
		
		String saveFileName = prefs.getString("downloadScriptsInfo_fileName", "error");
		String saveUrl = prefs.getString("downloadScriptsInfo_url", "error");
		
		// The same name and URL count as the same download; a change in either starts a fresh
		// download.
		if (saveFileName.equals(this.fileName) && saveUrl.equals(url)) {
			//已经下载过的
			state = prefs.getInt("downloadScriptsInfo_state", -1); // 1：开始下载  2：暂停  3：下载完成
			
			switch (state) {
				case 1:
					continueDownload();
					break;
				case 2:
					stopDownload();
					break;
				case 3:
					//如果SharedPreferences存在信息但是没找到文件,则认为是没有下载过并进行下载
					File f = new File(filePath); 
					// The saved name and URL are set to "error" so the recursive call takes the
					// fresh-download branch. That branch records the real values, so the recursion
					// goes only one level deep.
					if (!f.exists()) {
						prefs.edit().putString("downloadScriptsInfo_fileName", "error").commit();
						prefs.edit().putString("downloadScriptsInfo_url", "error").commit();
						downloadScripts(this.url, this.fileName, this.listener);
						return;
					}
					
					if (listener != null) {
						progress.setStatus(1002); // 下载完成
						progress.setData(filePath);
						listener.feedback(progress);
					}
					
					break;
				default:
					Log.e("quamevo","downloadScripts state error:" + state);
					break;
			}
		} else {
			//没有下载过
			reTryDownload();
		}
	}
	
	public void downloadApk(String url, String version, DownloadListener listener) {
		Log.e("quamevo","downloadNewApk:" + url + " " + version);
		this.downloadType = 1001;
		this.url = url;
		this.version = version;
		this.listener = listener;
		this.filePath = this.storageDir + "/bdwsw/bdwsw_" + "bdwsw_" + this.version + ".apk";
		
		//获取SharedPreferences中记录的版本信息
		String saveVersion = prefs.getString("downloadAPKInfo_version", "error");
		Log.e("quamevo","saveVersion:" + saveVersion);
		// Only the version is compared; a changed URL with the same version keeps the saved state.
		if (!saveVersion.equals(version)) {
			//没有下载过该版本
			reTryDownload();
		} else {
			//和SharedPreferences中的版本信息相同
			state = prefs.getInt("downloadAPKInfo_state", -1); // 1：开始下载  2：暂停  3：下载完成
			switch (state) {
				case 1:
					continueDownload();
					break;
				case 2:
					stopDownload();
					break;
				case 3:
					//如果SharedPreferences存在信息但是没找到文件,则认为是没有下载
					File f = new File(filePath); 
					// Resetting the saved version makes the recursive call take the reTryDownload
					// branch.
					if (!f.exists()) {
						prefs.edit().putString("downloadAPKInfo_version", "error").commit();
						downloadApk(this.url, this.version, listener);
						return;
					}
					
					if (listener != null) {
						progress.setStatus(1002); // 下载完成
						progress.setData(filePath);
						listener.feedback(progress);
					}
					
					break;
				default:
					Log.e("quamevo","downloadNewApk state error:" + state);
					break;
			}
		}
	}
	
	public void continueDownload() {
		Log.e("quamevo","continueDownload");
		switch (this.downloadType) {
			case 1001: // apk
				prefs.edit().putInt("downloadAPKInfo_state", 1).commit();
				break;
			case 1002: // 脚本
				prefs.edit().putInt("downloadScriptsInfo_state", 1).commit();
				break;
			default:
				Log.e("quamevo","continueDownload error");
				break;
		}
		
		state = 1;
		doDownload();
	}
	
	/**
	 * Cancels any running task and deletes both the file of the previously recorded name and the
	 * new target. It then records the new identity with state 1 and downloads from scratch. If
	 * downloadType is unset, no preferences are written, but the download still starts.
	 */
	public void reTryDownload() {
		Log.e("quamevo","reTryDownload");
		if (task != null) {
			task.cancel(); // 停止旧的下载线程
		}
		
		File oldFile;
		File f;
		String savedFileName;
		
		switch (this.downloadType) {
			case 1001: // apk
				//清除存储空间中已经下载的apk
				savedFileName = prefs.getString("downloadAPKInfo_version", "error");
				// Built from the recorded version, so the APK of the earlier version is removed.
				oldFile = new File(this.storageDir + "/bdwsw/bdwsw_" + "bdwsw_" + savedFileName + ".apk"); 
				if (oldFile.exists()) {
					oldFile.delete();
				}
				f = new File(this.filePath);
				if (f.exists()) {
					f.delete();
				}
				//记录新的下载信息
				prefs.edit().putString("downloadAPKInfo_version", this.version).commit();
				prefs.edit().putString("downloadAPKInfo_url", this.url).commit();
				//更改缓存数据
				prefs.edit().putInt("downloadAPKInfo_state", 1).commit();
				break;
			case 1002: // 脚本
				savedFileName = prefs.getString("downloadScriptsInfo_fileName", "error");
				oldFile = new File(this.storageDir + "/bdwsw/bdwsw_" + "scripts_" + savedFileName + ".zip"); 
				if (oldFile.exists()) {
					oldFile.delete();
				}
				f = new File(this.filePath);
				if (f.exists()) {
					f.delete();
				}
				prefs.edit().putString("downloadScriptsInfo_fileName", this.fileName).commit();
				prefs.edit().putString("downloadScriptsInfo_url", this.url).commit();
				prefs.edit().putInt("downloadScriptsInfo_state", 1).commit();
				break;
			default:
				Log.e("quamevo","reTryDownload error");
				break;
		}
		
		state = 1;
		doDownload();
	}
	
	public void stopDownload() {
		Log.e("quamevo","stopDownload");
		switch (this.downloadType) {
			case 1001: // apk
				// Saving state 2 makes a later request with the same identity stay stopped instead
				// of resuming.
				prefs.edit().putInt("downloadAPKInfo_state", 2).commit();
				break;
			case 1002: // 脚本
				prefs.edit().putInt("downloadScriptsInfo_state", 2).commit();
				break;
			default:
				Log.e("quamevo","stopDownload error");
				break;
		}
		
		state = 2;
		if (listener != null) {
			progress.setStatus(1005); // 停止下载
			listener.feedback(progress);
		}
		if (task != null) {
			task.cancel(); // 停止下载线程
		}
	}
	
	/**
	 * Leaves both the saved and in-memory state unchanged, so a saved state 1 resumes on the next
	 * request.
	 */
	public void cancelDownload() {
		if (task != null) {
			task.cancel(); // 停止下载线程
		}
	}
	
	
	public static long getAvailableStorage() {
		  String state = Environment.getExternalStorageState();
		  if (!state.equals(Environment.MEDIA_MOUNTED)) {
			  // Not mounted counts as no space, so the space check in DownloadCallback fails.
			  return 0;
		  }
		  
		  return getAvailableBytes(Environment.getExternalStorageDirectory().toString());
	  }

	  @SuppressWarnings("deprecation")
	private static long getAvailableBytes(String path) 
	  {
	    StatFs statFs = new StatFs(path);
	    statFs.restat(path);
	    // Both factors are widened to long before multiplying: 1,000,000 blocks of 4096 bytes is
	    // 4,096,000,000, beyond the int range.
	    return ((long) statFs.getAvailableBlocks())
	        * ((long) statFs.getBlockSize());
	  }
	
}
