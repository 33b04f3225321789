/*
 * Hosts an in-SDK WebView screen whose behaviour is picked by the integer index extra: onCreate
 * wires the header buttons and WebView settings for that mode, then loads the url extra.
 * MyWebViewClient routes navigations. URLs with the bridge prefix are split into a function name
 * and parameters and dispatched to native actions such as paying, composing an SMS, sharing or
 * rewriting the header. Other URLs are loaded in place, and requests that match cached entries can
 * be served from files under the app's js directory. MyWebChromeClient drives the progress bar,
 * the title and the image picker, whose result comes back through onActivityResult. In pay mode,
 * the status field, written by bridge calls and onResume, decides which pay callback onDestroy
 * reports.
 */
package com.quamevo.zcsdk.webview;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.support.DeviceInfo;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AccountBaseActivity {

	WebView webView;
	ProgressBar pb;
	String url;
	/**
	 * Extra header button: hidden whenever a page finishes loading or a bridge call arrives, and
	 * shown with text only by the banner bridge call.
	 */
	Button bt_may_exist;
	Button bt_next;
	TextView tv_title;
	LinearLayout ll_back;
	String webViewTitle;
	/**
	 * Set by the showSharePanel bridge call and run as a no-argument page function when the
	 * share-mode header button is tapped.
	 */
	String name; // js 回调
	/**
	 * Filled by the startMessage bridge call; onActivityResult runs it with no arguments when the
	 * SMS_PAY request returns.
	 */
	String succCallback; // 发送短信, 支付 js 回调
	/**
	 * Loaded into this same WebView when the pay-mode dollar button is tapped.
	 */
	String extraUrl; // 支付页面里付款按钮需要跳转的链接
	/**
	 * Also selects the text size (97 smaller, 96 normal) and whether bt_next survives a finished
	 * page load.
	 */
	int index; // 页面类型索引值, 98 是支付, 99 是分享
	/**
	 * Passed unchanged to whichever pay callback onDestroy fires.
	 */
	private String appData;
	/**
	 * The default -1 means that a pay page closed with no bridge call or onResume update reports
	 * payCancel.
	 */
	String status = "-1"; // 支付成功为 0, 取消为 -1, 其余为失败
	/**
	 * Single-Uri callback from the openFileChooser overloads; onActivityResult delivers to it only
	 * when no array callback is pending, then clears it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Array callback from onShowFileChooser; when set it takes priority over mUploadMessage in
	 * onActivityResult.
	 */
	ValueCallback<Uri[]> mFilePathCallbackArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId(this, "activity_webview"));

		ll_back = (LinearLayout) findViewById(ResourceIds.getViewId(this,"ll_back"));
		tv_title = (TextView) findViewById(ResourceIds.getViewId(this,"tv_title"));
		bt_may_exist = (Button) findViewById(ResourceIds.getViewId(this,"bt_may_exist"));
		bt_next = (Button) findViewById(ResourceIds.getViewId(this,"bt_next"));
		// Generic selector background; pay and share modes later replace it with their own
		// drawable.
		bt_next.setBackgroundResource(ResourceIds.getDrawableId(this,"second_btn_selector"));
		// 关闭按钮
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept so that onDestroy can detach the WebView from its parent before destroying it.
		webview_parent = (RelativeLayout) findViewById(ResourceIds.getViewId(this,"webview_parent"));
		webView = (WebView) findViewById(ResourceIds.getViewId(this,"webview"));
		pb = (ProgressBar) findViewById(ResourceIds.getViewId(this,"pb"));
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		Logger.logDebug("原始url: " + url);

		// Defaults to 0 when the extra is absent, which matches none of the branches below, so
		// back simply finishes.
		index = intent.getIntExtra("index", 0);
		// Modes 96 and 97 keep the plain close handler; they differ only in the text size set
		// further down.
		if (index == 96 || index == 97) {
		} else if (index == 99) {// share
			// Share mode: back walks the WebView history and hides bt_next, and finishes only when
			// there is no history left.
			ll_back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (webView.canGoBack()) {
								webView.goBack();
								bt_next.setVisibility(View.GONE);
							} else
								finish();
						}
					});
		} else if (index == 98) {// pay
			setWebViewTitle(ResourceValues.getString(this, ResourceIds.getStringId(this,"pay_activity_title")));
			bt_next.setVisibility(View.VISIBLE);
			bt_next.setBackgroundResource(ResourceIds.getDrawableId(this,"dollar"));
			bt_next.setHeight(ResourceValues.dpToPx(this, 26));

			extraUrl = intent.getStringExtra("extraUrl");
			appData = intent.getStringExtra("appData");
			// The dollar button opens extraUrl in place and swaps the back handler: the first back
			// press returns to the previous page, restores the title and button, then re-arms back
			// to the confirm dialog.
			bt_next.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Captured before loadUrl, because onReceivedTitle will overwrite
							// webViewTitle with the new page's title.
							final String title = webViewTitle;
							Logger.logDebug("extraUrl:" + extraUrl);
							webView.loadUrl(extraUrl);

							ll_back.setVisibility(View.VISIBLE);
							bt_next.setVisibility(View.GONE);
							ll_back.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									webView.goBack();
									setWebViewTitle(title);
									bt_next.setVisibility(View.VISIBLE);
									ll_back.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											returnGame();
										}
									});
								}
							});
						}
					});
			// Until the dollar button is used, back in pay mode asks for confirmation through
			// returnGame instead of closing directly.
			ll_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					returnGame();
				}
			});
		}
		WebSettings webSettings = webView.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不开启缓存模式
		/* 自适应屏幕大小 */
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		if (index == 97)
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		else if (index == 96)
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		// Both clients get this activity passed in, and also reach its fields through their
		// inner-class reference.
		webView.setWebViewClient(new MyWebViewClient(this));

		webView.setWebChromeClient(new MyWebChromeClient(this));
		Logger.logError("load_start_time: " + System.currentTimeMillis() + "");
		webView.loadUrl(url);
	}

	class MyWebChromeClient extends WebChromeClient {
		final WebViewActivity activity;

		MyWebChromeClient(WebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Shown on every progress tick, so the bar reappears for each new navigation, and
			// hidden only when progress reaches 100.
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				Logger.logError("load_end_time: " + System.currentTimeMillis() + "");
				activity.pb.setVisibility(View.GONE);
				// At 100 the extra button is cleared, and bt_next stays only in modes 98, 99 and
				// 96; in other modes a button shown by a bridge call during loading disappears
				// once the page finishes.
				bt_may_exist.setVisibility(View.GONE);
				if (activity.index == 98 || activity.index == 99 || activity.index == 96) {
					// 如果是支付页面, 回调页面, 分享页面不要隐藏
				} else {
					bt_next.setVisibility(View.GONE);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * 回调获取网页 title
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			Logger.logDebug("title: " + title);
			// Stored raw so that the pay-mode back handler can restore it; setWebViewTitle trims
			// only the displayed copy.
			activity.webViewTitle = title;
			activity.setWebViewTitle(title);
			super.onReceivedTitle(view, title);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Logger.logDebug("3.0-");
			activity.mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			Logger.logDebug("3.0+");
			activity.mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			Logger.logDebug("4.1+");
			activity.mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Logger.logDebug("5.0+");
			// A request that is still pending is answered with null first, so it is released
			// before the new callback replaces it.
			if (activity.mFilePathCallbackArray != null) {
				activity.mFilePathCallbackArray.onReceiveValue(null);
			}
			activity.mFilePathCallbackArray = filePathCallback;
			// choose from file
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
			// Returning true tells WebView that the chooser is handled and that filePathCallback
			// will be called later.
			return true;
		}
	}

	/**
	 * 页面是否与起始页同主机
	 */
	final boolean isStartHost(String pageUrl) {
		// String.valueOf turns a null url into the text null, so parsing does not throw, and a
		// null start host makes the check false. Example: start page on host A and page on host A
		// gives true; host B or no host gives false.
		String host = Uri.parse(String.valueOf(url)).getHost();
		return host != null && host.equals(Uri.parse(String.valueOf(pageUrl)).getHost());
	}

	public void close(View view) {
		finish();
	}

	/**
	 * Keeps the text before the first hyphen, then blanks any title that still contains an http or
	 * https scheme. Example: "Pay - Shop" shows "Pay " with its trailing space, and a title that
	 * is a web address shows nothing.
	 */
	final void setWebViewTitle(String title) {
		if (title.contains("-")) {
			title = title.substring(0, title.indexOf("-"));
		}
		String tempTitle = title;
		if (tempTitle.contains("http://") || tempTitle.contains("https://"))
			title = "";
		else
			title = tempTitle;
		tv_title.setText(title);
	}

	private RelativeLayout webview_parent;

	/**
	 * Request code shared by every picker launch; it must differ from SMS_PAY (0) so that
	 * onActivityResult can tell the two apart.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case FILECHOOSER_RESULTCODE:
			// Without a pending callback there is nowhere to deliver the pick, for example after
			// an earlier result already cleared it.
			if (mUploadMessage == null && mFilePathCallbackArray == null) {
				Logger.logDebug("mUploadMessage为空");
				return;
			}
			// A cancel or a missing intent yields null, which the page receives as an empty pick.
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			Logger.logDebug("result:" + result);

			// 5.0 图片选择回调
			if (mFilePathCallbackArray != null) {
				// The array callback takes priority, and its helper also reads multi-select
				// ClipData.
				onActivityResultAboveL(requestCode, resultCode, intent);
				break;
			}
			// Reached only with mUploadMessage non-null, since the guard above and the array
			// branch exclude the other cases; clearing it makes a duplicate result stop at the
			// guard.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			break;
		// SMS composer returned; succCallback is run for any result code, with no arguments.
		case SMS_PAY:
			webView.loadUrl("javascript:" + succCallback + "()");
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		// Repeats the caller's checks so that the helper stands on its own.
		if (requestCode != FILECHOOSER_RESULTCODE || mFilePathCallbackArray == null)
			return;
		Uri[] results = null;
		// Check that the response is a good one
		if (resultCode == RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				// Multiple selections arrive as ClipData, and each item's Uri fills the array in
				// order.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A data string then replaces the clip list with a one-element array, so when both
				// are present only the data Uri is delivered.
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		// Null (cancel, a failed result or no intent) is delivered too; clearing the field tells
		// onShowFileChooser that nothing is pending.
		mFilePathCallbackArray.onReceiveValue(results);
		mFilePathCallbackArray = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen, even with WebView history; history navigation in share
		// mode is reachable only from the header back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class ZGameJavascriptInterface {
		final WebViewActivity activity;

		ZGameJavascriptInterface(WebViewActivity activity) {
			this.activity = activity;
		}

		/**
		 * Returns SdkManager's role info and also toasts that value.
		 */
		public String getCurUserGameInfo() {
			String roleInfo = SdkManager.getRoleInfo();
			ToastUtil.showToast(activity, roleInfo);
			return roleInfo;
		}
	}

	class MyWebViewClient extends WebViewClient {
		final WebViewActivity activity;

		MyWebViewClient(WebViewActivity activity) {
			this.activity = activity;
		}

		/**
		 * 拦截 url, 本地存在对应文件时返回本地文件
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Logger.logDebug("request url: " + url);
			WebResourceResponse response = null;
			// On older platforms the interception is skipped and the default response is returned.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				response = super.shouldInterceptRequest(view, url);
				// 找到 SharePreference 缓存中的 jscode 路由集合
				Set<String> urlSet = SharedPrefsUtil.getConfigStringSet(activity, "urlJsSet");
				// urlJsSet holds URL fragments; the first one found inside the request url, in set
				// iteration order, selects the cached file.
				if (urlSet != null) {
					boolean contains = false;
					String jsUrl = "";
					Iterator<String> iterator = urlSet.iterator();
					while (iterator.hasNext()) {
						jsUrl = iterator.next();
						if (url.contains(jsUrl)) {
							contains = true;
							break;
						}
					}
					// The file name is the part of the matched entry after its last slash; for
					// example, an entry ending in /static/app.js maps to files/js/app.js.
					if (contains) {
						// 截取 js 本地文件名
						String jsFilename = jsUrl.substring(jsUrl.lastIndexOf("/") + 1);
						Logger.logDebug("jsFilename: " + jsFilename);
						// 本地 js 文件路径
						File jsFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "js" + File.separator + jsFilename);
						if (jsFile.exists()) {
							// 找到本地文件存在, 返回
							try {
								Logger.logDebug("jsFile exists");
								String ext = jsFilename;
								String mime = "";
								// Extensions other than these four leave the mime type empty.
								if (ext.endsWith(".css"))
									mime = "text/css";
								else if (ext.endsWith(".js"))
									mime = "application/x-javascript";
								else if (ext.endsWith(".png"))
									mime = "image/png";
								else if (ext.endsWith(".html"))
									mime = "text/html";
								// WebView reads this stream; an IOException, such as the file
								// being gone when it is opened, falls back to the default
								// response.
								return new WebResourceResponse(mime, "UTF-8", new FileInputStream(jsFile));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// A null response from super lets WebView fetch the resource over the network as
			// usual.
			return response;
		}

		/**
		 * Android 5.0 以上<br>
		 * 拦截 url, 本地存在对应文件时返回本地文件
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Same matching as the String overload, driven by the request's Uri.
			String url = request.getUrl().toString();
			Logger.logDebug("request url: " + url);
			WebResourceResponse response = null;
			response = super.shouldInterceptRequest(view, request);
			// 找到 SharePreference 缓存中的 jscode 路由集合
			Set<String> urlSet = SharedPrefsUtil.getConfigStringSet(activity, "urlJsSet");
			if (urlSet != null) {
				boolean contains = false;
				String jsUrl = "";
				Iterator<String> iterator = urlSet.iterator();
				while (iterator.hasNext()) {
					jsUrl = iterator.next();
					if (url.contains(jsUrl)) {
						contains = true;
						break;
					}
				}
				if (contains) {
					// 截取 js 本地文件名
					String jsFilename = url.substring(url.lastIndexOf("/") + 1);
					// Here the file name comes from the last path segment of the request url, not
					// from the matched entry.
					Logger.logDebug("jsFilename: " + jsFilename);
					// 本地 js 文件路径
					File jsFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "js" + File.separator + jsFilename);
					if (jsFile.exists()) {
						// 找到本地文件存在, 返回
						try {
							Logger.logDebug("jsFile exists");
							String ext = jsFilename;
							String mime = "";
							if (ext.endsWith(".css"))
								mime = "text/css";
							else if (ext.endsWith(".js"))
								mime = "application/x-javascript";
							else if (ext.endsWith(".png"))
								mime = "image/png";
							else if (ext.endsWith(".html"))
								mime = "text/html";
							return new WebResourceResponse(mime, "UTF-8", new FileInputStream(jsFile));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return response;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			Logger.logDebug("url:" + url);
			boolean ret = false;
			// Bridge calls from page scripts use this prefix followed by function/param1/param2,
			// and are never loaded as pages.
			if (url.startsWith("http://zcpub/")) {// js 调用原生方法
				// Every bridge call first hides the extra button, hides bt_next outside pay and
				// share modes and shows back; the banner call may show them again.
				activity.bt_may_exist.setVisibility(View.GONE);
				if (activity.index != 98 && activity.index != 99)
					bt_next.setVisibility(View.GONE);
				ll_back.setVisibility(View.VISIBLE);

				String content = url.substring("http://zcpub/".length());
				// functionname/param1/param2/param3/...
				String[] split = content.split("/");
				// Example: prefix plus paySyncBack/%7B...%7D gives functionName paySyncBack and
				// split[1] as URL-encoded JSON; the branches that read split[1] expect that
				// segment.
				String functionName = split[0];
				Logger.logDebug("functionName:" + functionName);
				if (functionName.equals("getCurUserGameInfo")) {
					// The reply goes back by calling a page function of the same name, with the
					// role info as a single-quoted string argument.
					view.loadUrl("javascript:" + functionName + "('" + SdkManager.getRoleInfo() + "')");
				} else if (functionName.equals("backGame")) {
					Logger.logDebug("返回游戏回调调用了");
					// Closing here leaves status unchanged, so in pay mode onDestroy reports
					// whatever was last recorded.
					finish();
				} else if (functionName.equals("clickPayBtn")) {
					// Sets status to 0 before loading the url field of the decoded JSON, so
					// closing afterwards reports payComplete in pay mode.
					Logger.logDebug("支付按钮点击了");
					String data = null;

					String undecodeContent = split[1];
					Logger.logDebug("未解码的json：" + undecodeContent);
					try {
						data = URLDecoder.decode(undecodeContent, "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					Logger.logDebug("点击立即支付回调的参数：" + data);
					String payUrl = null;
					try {
						JSONObject json = new JSONObject(data);
						payUrl = json.getString("url");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Logger.logDebug(payUrl);
					activity.status = "0";
					view.loadUrl(payUrl);
				} else if (functionName.equals("startMessage")) {
					Logger.logDebug("发送短信回调调用了");
					String b64d = split[1];
					String paramData = null;
					// Cleared first so that a failed parse does not leave an earlier message's
					// callback to run on return.
					succCallback = null;
					try {
						paramData = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					Logger.logDebug("发送短信js回调的参数：" + paramData);
					String toPerson = null;
					String data = null;
					try {
						JSONObject json = new JSONObject(paramData);
						toPerson = json.getString("to");
						data = json.getString("msg");
						// failCallback is read but not kept; only succCallback runs when the
						// composer returns.
						succCallback = json.getString("succCallback");
						json.getString("failCallback");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					sendSmsWithBody(toPerson, data);
				} else if (functionName.equals("getMobileInfo") && activity.isStartHost(view.getUrl())) {// 手机卡信息只给与起始页同主机的页面
					Logger.logDebug("获取手机卡信息回调调用了");
					DeviceInfo deviceInfo = new DeviceInfo();
					String simSerial = deviceInfo.getSimSerial(activity);
					String Imsi = deviceInfo.getImsi(activity);
					String Imei = deviceInfo.getImei(activity);
					ToastUtil.showToast(activity, simSerial + "\n" + Imsi + "\n" + Imei);
					// The toast shows the raw values; empty ones become unKnow only in the JSON
					// sent to the page.
					if (TextUtils.isEmpty(simSerial))
						simSerial = "unKnow";
					if (TextUtils.isEmpty(Imsi))
						Imsi = "unKnow";
					if (TextUtils.isEmpty(Imei))
						Imei = "unKnow";

					JSONObject json = new JSONObject();
					try {
						json.put("ICCID", simSerial);
						json.put("IMSI", Imsi);
						json.put("IMEI", Imei);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The JSON with ICCID, IMSI and IMEI keys goes to a page function named
					// getMobileInfo, as a single-quoted string.
					view.loadUrl("javascript:" + functionName + "('" + json.toString() + "')");
				} else if (functionName.equals("showSharePanel")) {
					Logger.logDebug("分享回调调用了");
					String b64d = split[1];
					// Cleared first; optString gives an empty string when callback is missing, and
					// that empty name is what the share button would call.
					name = null;
					String data = null;
					try {
						data = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Logger.logDebug("分享js回调的参数：" + data);
					try {
						JSONObject json = new JSONObject(data);
						name = json.optString("callback");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (functionName.equals("shareOpen")) {
					// Opens the decoded shareUrl through goToBrowser, leaving this screen open.
					Logger.logDebug("跳转到浏览器分享回调调用了");
					String b64d = split[1];
					String data = null;
					try {
						data = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Logger.logDebug("跳转到浏览器分享js回调的参数："+data);
					String shareUrl = null;
					try {
						JSONObject json = new JSONObject(data);
						shareUrl = json.optString("shareUrl");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					goToBrowser(shareUrl);
				} else if (functionName.equals("paySyncBack")) {
					Logger.logDebug("支付完成回调调用了");
					String b64d = split[1];
					String data = null;
					try {
						data = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Logger.logDebug("支付js回调的参数："+data);
					try {
						JSONObject json = new JSONObject(data);
						// The page-reported status then decides the callback in onDestroy: 0
						// complete, -1 cancel, anything else failure.
						status = json.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
				}else if (functionName.equals("downloadGame")) {
					Logger.logDebug("下载游戏回调调用了");
					String b64d = split[1];
					String data = null;
					try {
						data = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Logger.logDebug("下载游戏js回调的参数："+data);
					String downloadUrl = null;
					try {
						JSONObject json = new JSONObject(data);
						downloadUrl = json.optString("downloadUrl");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Logger.logDebug("下载链接："+downloadUrl);
					// An empty or missing downloadUrl shows a toast instead of starting a view
					// intent.
					if(!TextUtils.isEmpty(downloadUrl))
						goToBrowser(downloadUrl);
					else
						ToastUtil.showImportantToast(activity, "无效的下载地址");
				}else if (functionName.equals("banner")) {
					String b64d = split[1];
					String data = null;
					try {
						data = URLDecoder.decode(b64d, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						//[{"type":1,"text": "返回", "pos": 1},{"type":1,"text": 文本,"pos": 3},{"type":1,"text": 文本, "pos": 4},{"type":1,"text": 文本, "pos": 5}]
						JSONArray array = new JSONArray(data);
						// Each entry has a pos, 1, 3, 4 or 5, that names a header slot; type is
						// read but not used.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = (JSONObject) array.get(i);
							Logger.logDebug("jsonObject:" + jsonObject.toString());
							jsonObject.getString("type");
							final String text = jsonObject.getString("text");
							final String pos = jsonObject.getString("pos");
							
							// Only when the first entry has pos 1 is back re-armed: one press
							// calls bannerType1 on the page, and later presses finish.
							if(i==0 && pos.equals("1")){
								ll_back.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										view.loadUrl("javascript:bannerType1()");
										ll_back.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
									}
								});
							}
							// pos 3 sets the title, 4 shows bt_may_exist, and 5 shows bt_next,
							// which calls bannerType3 with pos as its argument; empty text leaves
							// 4 and 5 hidden.
							switch (Integer.parseInt(pos)) {
							case 3:
								tv_title.setVisibility(View.VISIBLE);
								tv_title.setText(text);
								break;
							case 4:
								if(!TextUtils.isEmpty(text)){
									bt_may_exist.setVisibility(View.VISIBLE);
									bt_may_exist.setText(text);
								}
								break;
							case 5:
								if(!TextUtils.isEmpty(text)){
									bt_next.setVisibility(View.VISIBLE);
									bt_next.setText(text);
									bt_next.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											view.loadUrl("javascript:bannerType3("+pos+")");
										}
									});
								}
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Consumed so that WebView never tries to load the bridge prefix itself.
				ret = true;
			} else {
				// Other URLs are loaded by calling loadUrl directly and reported as handled,
				// except two payment-gateway addresses that are left to WebView's own navigation.
				if (!url.startsWith("http://molv4.molsolutions.com/PaymentchannelSandbox/PayoutAPICall.aspx")
						&& !url.startsWith("http://molv3.molsolutions.com/api/login/u_module/purchase.aspx")) {
					view.loadUrl(url);
					ret = true; // 已自行加载, WebView 不再加载; MOL 支付链接交给 WebView
				}
				// Pay mode shows both header buttons on each navigation, and hides them when the
				// sync return url built by SdkConfig is reached.
				if (index == 98) {
					ll_back.setVisibility(View.VISIBLE);
					bt_next.setVisibility(View.VISIBLE);
					if (url.startsWith(SdkConfig.getInstance().buildSyncReturnUrl())) {
						// 加载到支付同步回调地址时隐藏按钮
						bt_next.setVisibility(View.GONE);
						ll_back.setVisibility(View.GONE);
					}
				} 
				else if (index == 99) {//分享
					bt_next.setVisibility(View.GONE);
					// bt_next becomes the share button on any page other than the start url and
					// calls the page function stored in name; on the start url it stays hidden.
					if (!url.equals(activity.url)) {
						bt_next.setVisibility(View.VISIBLE);
						bt_next.setBackgroundResource(ResourceIds.getDrawableId(activity, "share"));
						bt_next.setHeight(ResourceValues.dpToPx(this.activity, 26));
						bt_next.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								view.loadUrl("javascript:" + name + "()");
							}
						});
					}
				}
			}
			return ret;
		}
	}

	/**
	 * Overrides AccountBaseActivity's hook with no action for this screen.
	 */
	@Override
	public void handleAfterSend(String result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any apiVersion other than 1 is a pending result left in SdkConfig: 0 maps to status 0,
		// -2 to -1 and anything else to -3. Example: apiVersion 5 gives -3, which onDestroy
		// reports as payFailure.
		if (SdkConfig.getInstance().getApiVersion() != 1) {
			if (SdkConfig.getInstance().getApiVersion() == 0) {
				this.status = "0";
			} else if(SdkConfig.getInstance().getApiVersion() == -2){
				this.status = "-1";
			}else{
				this.status = "-3";
			}
			// Reset to 1 so that the pending result is consumed once and later resumes do not
			// close the screen again.
			SdkConfig.getInstance().setApiVersion(1);
			finish();
		}
	}

	/**
	 * Request code for the SMS composer, distinct from FILECHOOSER_RESULTCODE (1).
	 */
	private static final int SMS_PAY = 0;

	@Override
	protected void onDestroy() {
		// Pay mode reports exactly one outcome per instance, here, so every close path (confirm
		// dialog, bridge calls, onResume) ends in a pay callback.
		if(index == 98){
			if(status.equals("-1")){
				AccountSdk.getInstance().getCallback().payCancel(appData);
			}else if(status.equals("0")){
				AccountSdk.getInstance().getCallback().payComplete(status,appData);
			}else{
				AccountSdk.getInstance().getCallback().payFailure("", appData);
			}
		}
		// The WebView is detached from webview_parent before destroy is called on it.
		webview_parent.removeView(webView);
		webView.destroy();
		super.onDestroy();
	}

	final void returnGame() {
		// Confirm closes the screen, so onDestroy reports the current status, -1 unless something
		// changed it; cancel only dismisses the dialog.
		final ConfirmDialog dialog = new ConfirmDialog(this, ResourceIds.getLayoutId(this,"view_alertdialog"),ResourceIds.getStyleId(this,"dialog_tran"));
		dialog.show();
		dialog.setCancelable(true);
		Button confirm = (Button) dialog.findViewById(ResourceIds.getViewId(this,"btn_pos"));
		Button cancel = (Button) dialog.findViewById(ResourceIds.getViewId(this,"btn_neg"));
		TextView title = (TextView) dialog.findViewById(ResourceIds.getViewId(this,"txt_title"));
		TextView msg = (TextView) dialog.findViewById(ResourceIds.getViewId(this,"txt_msg"));
		title.setText(ResourceValues.getString(this,ResourceIds.getStringId(this,"kindly_reminder")));
		msg.setText(ResourceValues.getString(this,ResourceIds.getStringId(this,"pay_uncompleted")));
		confirm.setText(ResourceValues.getString(this,ResourceIds.getStringId(this,"confirm")));
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// An int argument to setText is read as a string resource id.
		cancel.setText(ResourceIds.getStringId(this,"cancel"));
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 充值的时候, 调用系统发送短信功能
	 */
	final void sendSmsWithBody(String toPerson,String data) {
		 // ACTION_SENDTO with an smsto Uri opens a messaging app with recipient and body filled
		 // in; the user sends it, and the return lands under SMS_PAY.
		 Intent mmsIntent = new Intent(Intent.ACTION_SENDTO,  
		         Uri.parse("smsto:" + toPerson));  
		 mmsIntent.putExtra("sms_body", data);  
		 startActivityForResult(mmsIntent, SMS_PAY);
	}
	
	/**
	 * 调用系统分享功能
	 */
	private void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
			String imgFilePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// No path means a plain-text share; an existing file is attached as image/png through a
		// file Uri, and a path that is not an existing file sets no type.
		if (imgFilePath == null || imgFilePath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgFilePath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// NEW_TASK lets the passed context be one that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}
	
	final void goToBrowser(String url) {
		// Hands the url to whatever app handles ACTION_VIEW, with no chooser, leaving this screen
		// open.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	
	/**
	 * 配置变化后重新设置屏幕方向
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    	// The channel id from AccountSdk is passed directly as the requested orientation and
    	// re-applied after every configuration change.
    	setRequestedOrientation(AccountSdk.getInstance().getChannelId());
	}
}
