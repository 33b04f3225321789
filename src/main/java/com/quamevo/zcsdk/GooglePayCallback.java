/*
 * Handles the server reply to a Google Play payment callback for one cached order. Code 0 marks
 * the order "1" in the order database and in the cached record list at the stored index, then
 * sends message 0 to the activity's handler. Codes 20004 and 20005 show a reminder dialog whose
 * button logs out. Any other code shows the server message as a toast, and transport failures are
 * ignored.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.AlertDialogBuilder;

import java.util.List;

class GooglePayCallback extends ResultCallback {
	final RetryPayClickListener controller;
	private final PayOrder callback;
	/**
	 * Position of this order in the activity's cached records; the list must still hold the order
	 * there when the reply arrives, since it is indexed directly.
	 */
	private final int index;

	GooglePayCallback(RetryPayClickListener controller, PayOrder callback,
			int index) {
		this.controller = controller;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public void onSuccess(String response) {
		List<Object> data = ResponseParser.parseOrderId(response);

		if (data == null) { // 解析服务器json数据失败
			Logger.logError("The GooglePlay payment callback interface return a incorrect json: "
					+ response);

			return;
		}

		// The parsed list holds the integer result code first and the message second.
		int code = (Integer) data.get(0);
		String msg = (String) data.get(1);

		switch (code) {
		case 0:
			controller.adapter.activity.orderDb
					.updateStatus(callback.getOrderId(), "1");
			// 修改缓存订单的状态
			controller.adapter.activity.records.get(index).setStatus("1");
			controller.adapter.activity.handler
					.sendEmptyMessage(0);
			break;
		case 20004:
		case 20005:
			// 弹出提示信息
			new AlertDialogBuilder(controller.adapter.activity.activity).create()
					.setTitle(ResourceValues.getString(controller.adapter.activity.activity,
							ResourceIds.getStringId(controller.adapter.activity.activity, "kindly_reminder")))
					.setMessage(msg)
					.setPositiveButton(ResourceValues.getString(controller.adapter.activity.activity,
							ResourceIds.getStringId(controller.adapter.activity.activity, "i_know")), new GooglePayOkListener(
							GooglePayCallback.this)).show();
			break;
		default:
			ToastUtil.showImportantToast(
					controller.adapter.activity.activity, msg);
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {

	}
}
