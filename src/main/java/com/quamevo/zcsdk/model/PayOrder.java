/*
 * Value object for one saved payment. Only status can change after construction.
 */
package com.quamevo.zcsdk.model;

/**
 * One row of the local pay_order table: its ten columns in the order
 * callback/ConsumeFinishedListener writes them through OrderDatabase.insertOrder.
 */
public class PayOrder {
	private String purchaseData;//一: the purchase's original JSON
	private String dataSignature;//二: the store's signature of that JSON
	private String goods;//三: goods name
	private String amount;//四: price in hundredths, an integer string
	private String currencyType;//五: "0" ￥, "1" HK$
	private String orderNumber;//六: the platform's order id, the key of updateStatus
	private String status;//七: "0" not yet accepted by the server, "1" done
	private String time;//八: pay time
	private String productId;//九: SKU
	private String tag;//十: the account the order belongs to

	/**
	 * Arguments follow the column order listed on the fields. All ten are strings, so swapped
	 * arguments are not caught by the compiler.
	 */
	public PayOrder(String purchaseData, String dataSignature, String goods, String amount,
			String currencyType, String orderNumber, String status, String time,
			String productId, String tag) {
		this.purchaseData = purchaseData;
		this.dataSignature = dataSignature;
		this.goods = goods;
		this.amount = amount;
		this.currencyType = currencyType;
		this.orderNumber = orderNumber;
		this.status = status;
		this.time = time;
		this.productId = productId;
		this.tag = tag;
	}

	public String getPurchaseData() {
		return purchaseData;
	}
	public String getDataSignature() {
		return dataSignature;
	}
	public String getGoods() {
		return goods;
	}
	public String getAmount() {
		return amount;
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	/**
	 * The platform's order id, the same column as getOrderNumber.
	 */
	public String getOrderId() {
		return orderNumber;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * This changes only this object's copy; nothing here writes it back to the table.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
}
