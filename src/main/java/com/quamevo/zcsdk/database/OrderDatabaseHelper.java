/*
 * Creates and migrates the pay_order table used by OrderDatabase. onCreate builds the full schema:
 * an autoincrement _id and ten value columns. onUpgrade acts only on an upgrade from version 1,
 * whose table lacked the product id and tag columns. It adds both columns and, if rows exist,
 * fills every row with the encrypted defaults "product_id" and "account". An upgrade from any
 * other old version changes nothing.
 */
package com.quamevo.zcsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamevo.zcsdk.support.EncryptUtils;
import com.quamevo.zcsdk.support.Logger;

public class OrderDatabaseHelper extends SQLiteOpenHelper {

    public OrderDatabaseHelper(Context context, String name, int version) {

        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

		// SQLite treats these declared types as affinity hints and does not enforce the varchar
		// lengths. Every column, the datetime one included, receives encrypted strings from
		// OrderDatabase.
		sqLiteDatabase.execSQL("create table pay_order(_id integer primary key autoincrement, " +
				"ZGame_data_one varchar(1024), " +
				"ZGame_data_two varchar(1024), " +
				"ZGame_data_three varchar(128), " +
				"ZGame_data_four varchar(32), " +
				"ZGame_data_five varchar(32), " +
				"ZGame_data_six varchar(64), " +
				"ZGame_data_seven varchar(32), " +
				"ZGame_data_eight datetime," +
				"ZGame_data_nine varchar(133)," +
				"ZGame_data_ten varchar(20))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.logDebug("oldVersion: " + oldVersion + "; newVersion: " + newVersion);

        int count = 0;
        // Rows are counted before the columns are added, so the fill step is skipped on an empty
        // table.
        Cursor cursor = sqLiteDatabase.rawQuery("select count(*) from pay_order", null);
        while (cursor.moveToNext()) {
            count = (int) cursor.getLong(0);
        }
        cursor.close();

        if (oldVersion == 1) {
            sqLiteDatabase.execSQL("alter table pay_order add column ZGame_data_nine varchar(133)");
            sqLiteDatabase.execSQL("alter table pay_order add column ZGame_data_ten varchar(20)");

            // fill the new columns of existing rows with default values
            if (count > 0) {
                ContentValues values = new ContentValues();
                values.put("ZGame_data_nine", EncryptUtils.encryptWithDeviceKey("product_id"));
                values.put("ZGame_data_ten", EncryptUtils.encryptWithDeviceKey("account"));
                // A null where clause updates every row, so all older orders get the default
                // product id and the "account" tag.
                sqLiteDatabase.update("pay_order", values, null, null);
            }

        }

    }

}
