/*
 * Shows payment order records in a paged XListView whose bottom pull loads more rows, with top
 * pull-to-refresh turned off. onCreate builds the views, then loadData opens a cancelable loading
 * dialog and the order database and starts LoadFirstPageTask on a new thread. Each end-of-list
 * pull starts LoadNextPageTask on another new thread. updateList redraws the screen from the
 * shared records list, so records must be set before it runs. onDestroy drops the handler's
 * pending messages so none are delivered after the activity is gone.
 */
package com.quamevo.zcsdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.database.OrderDatabase;
import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.view.ListStateListener;
import com.quamevo.zcsdk.view.LoadingDialog;
import com.quamevo.zcsdk.view.TitleBar;
import com.quamevo.zcsdk.view.XListView;

import java.util.List;

public class PayRecordActivity extends AccountBaseActivity implements
		ListStateListener {
	Activity activity;
	private XListView listView;
	private PayRecordAdapter adapter;
	List<PayOrder> records;
	private LoadingDialog loadingDialog;
	private TextView emptyView;
	int accountType;
	final Handler handler = new ActivityMessageHandler(this);
	OrderDatabase orderDb;
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(ResourceIds.getLayoutId(this, "activity_pay_record"));
		initViews();
		loadData();
	}

	/**
	 * 初始化各控件
	 */
	private void initViews() {
		TitleBar mTitleBar = (TitleBar) findViewById(ResourceIds.getViewId(activity, "pay_record_title_bar"));
		mTitleBar.hideGameButton();
		mTitleBar.setTitle(ResourceIds.getStringId(activity, "pay_record"));
		emptyView = (TextView) findViewById(ResourceIds.getViewId(activity, "tv_message"));
		listView = (XListView) findViewById(ResourceIds.getViewId(activity, "lv_pay_record"));
		listView.setDivider(ResourceValues.getDrawable(activity, ResourceIds.getColorId(activity, "dividing_line")));
		listView.setDividerHeight(2);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		accountType = SharedPrefsUtil.getConfigInt(activity, "accountType");
		loadingDialog = new LoadingDialog(
				activity,
				"dialog_loading",
				ResourceValues.getString(activity, ResourceIds.getStringId(activity, "loading")),
				ResourceIds.getStyleId(activity, "LoadingDialog"));
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// Created before the worker thread is started, so it already exists when that thread runs.
		orderDb = new OrderDatabase(activity, "pay_order.db", 2);
		new Thread(new LoadFirstPageTask(this)).start();
	}

	@Override
	public void onStartLoad() {
	}

	@Override
	public void onEndLoad() {
		// Called by the list when the user pulls past the bottom, and each call starts a fresh
		// thread.
		new Thread(new LoadNextPageTask(this)).start();
	}

	/**
	 * @param mode
	 *            1:底部加载更多
	 */
	public void updateList(int mode) {
		// The dialog is dismissed on every update, so it also closes after the first page arrives.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// records must be non-null here, and an empty list shows the message view in place of the
		// list.
		if (records.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is built once, on the first non-empty update, and later updates only
			// tell it that the data changed.
			if (adapter == null) {
				adapter = new PayRecordAdapter(this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (mode == 1) {
				listView.stopLoadMore();
			}
			// Example: with 7 records (below 10) stopRefresh is called, and with 10 or more it is
			// not.
			if (records.size() < 10) {
				listView.stopRefresh();
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the requested orientation from the value AccountSdk returns, after every
		// configuration change.
		this.setRequestedOrientation(AccountSdk.getInstance().getChannelId());
	}

	@Override
	public void handleAfterSend(String response) {
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Passing null removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
