/*
 * Stores payment orders in the pay_order table that OrderDatabaseHelper creates. Each order is one
 * row with ten text columns. Each value is encrypted with the device key before it is written and
 * decrypted after it is read. Query and update arguments are encrypted too, so a lookup by tag or
 * order number matches only when encryptWithDeviceKey gives the same output for the same input.
 * Each method opens the database from the helper and closes it before returning, so no connection
 * stays open between calls.
 */
package com.quamevo.zcsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.support.EncryptUtils;
import com.quamevo.zcsdk.support.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderDatabase {

    private OrderDatabaseHelper helper;

    public OrderDatabase(Context context, String name, int version) {

        helper = new OrderDatabaseHelper(context, name, version);
    }

    public void insertOrder(String purchaseData, String dataSignature, String goods, String amount, String currencyType, String orderNumber, String status, String time, String productId, String tag) {

		//获取订单数量
		int count = countOrders();
		// At 1000 or more rows, one row is deleted first: the one whose _id getLastOrderId
		// returns. A table of 1000 rows then holds 1000 again after the insert.
		if(count>=1000){
			int order_id = getLastOrderId();
			deleteOrder(order_id);
		}


		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// Column order: one purchase data, two signature, three goods, four amount, five currency,
		// six order number, seven status, eight time, nine product id, ten tag.
		values.put("ZGame_data_one", EncryptUtils.encryptWithDeviceKey(purchaseData));
		values.put("ZGame_data_two", EncryptUtils.encryptWithDeviceKey(dataSignature));
		values.put("ZGame_data_three", EncryptUtils.encryptWithDeviceKey(goods));
		values.put("ZGame_data_four", EncryptUtils.encryptWithDeviceKey(amount));
		values.put("ZGame_data_five", EncryptUtils.encryptWithDeviceKey(currencyType));
		values.put("ZGame_data_six", EncryptUtils.encryptWithDeviceKey(orderNumber));
		values.put("ZGame_data_seven", EncryptUtils.encryptWithDeviceKey(status));
		values.put("ZGame_data_eight", EncryptUtils.encryptWithDeviceKey(time));
		values.put("ZGame_data_nine", EncryptUtils.encryptWithDeviceKey(productId));
		values.put("ZGame_data_ten", EncryptUtils.encryptWithDeviceKey(tag));
		db.insert("pay_order", null, values);
		values.clear();
		db.close();
    }

    /**
     * Returns one page of rows whose tag matches, newest _id first. For example, offset 20 with
     * itemCount 10 gives the 21st to 30th newest matching rows. The list is empty when nothing
     * matches.
     */
    public List<PayOrder> queryOrders(int offset, int itemCount, String tag) {

        List<PayOrder> orders = new ArrayList<>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select ZGame_data_one," +
				"ZGame_data_two" +
				",ZGame_data_three" +
				",ZGame_data_four" +
				",ZGame_data_five" +
				",ZGame_data_six" +
				",ZGame_data_seven" +
				",ZGame_data_eight" +
				",ZGame_data_nine" +
				",ZGame_data_ten" +
				" from pay_order " +
				" where ZGame_data_ten = ? order by _id desc limit ? offset ?;", new String[]{EncryptUtils.encryptWithDeviceKey(tag), itemCount+"", offset+""});
		while (cursor.moveToNext()) {
			PayOrder order = new PayOrder(EncryptUtils.decryptWithDeviceKey(cursor.getString(0)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(1)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(2)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(3)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(4)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(5)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(6)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(7)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(8)),
					EncryptUtils.decryptWithDeviceKey(cursor.getString(9)));
			orders.add(order);
		}
		cursor.close();
		db.close();
        return orders;
    }

    /**
     * Same paging as queryOrders, but rows tagged "account" are included too; onUpgrade writes
     * that tag into rows kept from version 1.
     */
    public List<PayOrder> queryOrdersByAccount(int offset, int itemCount, String tag) {

        List<PayOrder> orders = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select ZGame_data_one,ZGame_data_two,ZGame_data_three,ZGame_data_four,ZGame_data_five,ZGame_data_six,ZGame_data_seven,ZGame_data_eight,ZGame_data_nine,ZGame_data_ten from pay_order  where ZGame_data_ten = ? or ZGame_data_ten = ? order by _id desc limit ? offset ?;", new String[]{EncryptUtils.encryptWithDeviceKey(tag),EncryptUtils.encryptWithDeviceKey("account"), itemCount+"", offset+""});
        while (cursor.moveToNext()) {
            PayOrder order = new PayOrder(EncryptUtils.decryptWithDeviceKey(cursor.getString(0)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(1)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(2)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(3)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(4)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(5)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(6)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(7)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(8)),
                    EncryptUtils.decryptWithDeviceKey(cursor.getString(9)));
            orders.add(order);
        }
        cursor.close();
        db.close();
        return orders;
    }

    /**
     * Sets the status of every row whose order number column matches. The return value is true
     * whether zero, one or several rows change.
     */
    public boolean updateStatus(String order, String status){
		Logger.logDebug("changeStatus方法调用了，ZGame_data_seven :" + status);
		String key = order;
		SQLiteDatabase db = helper.getWritableDatabase();
		String changeOrderNo = EncryptUtils.encryptWithDeviceKey(key);
		String encryptStatus = EncryptUtils.encryptWithDeviceKey(status);
		ContentValues values = new ContentValues();
		values.put("ZGame_data_seven", encryptStatus);
		int update = db.update("pay_order", values, "ZGame_data_six=?",new String[]{changeOrderNo});
		values.clear();
		db.close();
		return true;
    }

    /**
     * count(*) yields a single row, so the loop reads it once; count stays 0 only if no row comes
     * back.
     */
    public int countOrders() {

		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from pay_order", null);
		while (cursor.moveToNext()) {
			count = (int) cursor.getLong(0);
		}
		cursor.close();
		db.close();
        return count;
    }

    /**
     * Returns the number of rows deleted: 1 if the _id exists, 0 otherwise.
     */
    public int deleteOrder(int id) {

		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete("pay_order", "_id=?", new String[]{id+""});
		db.close();
		return delete;
    }

    /**
     * Keeps the last _id the scan yields, with no ORDER BY, so the row chosen follows SQLite's
     * scan order. An empty table returns 1.
     */
    public int getLastOrderId() {

        int id = 1;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select _id from pay_order", null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
    }
}
