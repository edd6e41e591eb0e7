/*
 * Creates the local SQLite database with a chat message table and a zoning table. DatabaseUtil
 * builds its SQL from the public table-name fields, so renaming them here changes every query.
 */
package com.tellano.yhbang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyHelper extends SQLiteOpenHelper {

	
	private static String DB_NAME="yihubang.db";
	public static String TABLE_NAME="chat_message";
	public static String TABLE_NAME1="zoning_info";
	public MyHelper(Context context) {
		// Schema version 2; onUpgrade only logs, so existing tables are kept unchanged when the
		// version is raised.
		super(context, DB_NAME, null, 2);
	}

	
	//数据表的创建
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Every column except _id is NOT NULL, so an insert with a null bean field throws
		// SQLException, which DatabaseUtil turns into a false return.
		String sql1="CREATE TABLE "+TABLE_NAME
				+"(_id INTEGER PRIMARY KEY,"
				+ "merchant_id INTEGER NOT NULL,"
				+ "merchant_name TEXT NOT NULL,"
				+ "user_id INTEGER NOT NULL,"
				+ "user_name TEXT NOT NULL,"
				+ "send_date TEXT NOT NULL,"
				+ "send_content TEXT NOT NULL,"
				+ "is_me INTEGER NOT NULL"
				+");";
		db.execSQL(sql1);
		Log.i("table oncreate","create table");
		
		
		// m_id is the area's own id and p_id its parent's id; _id is a separate row key that the
		// queries never read.
		String sql2="CREATE TABLE "+TABLE_NAME1
				+"(_id INTEGER PRIMARY KEY,"
				+ "m_id INTEGER NOT NULL,"
				+ "p_id INTEGER NOT NULL,"
				+ "name text NOT NULL,"
				+ "short_name TEXT NOT NULL"
				+");";
		db.execSQL(sql2);
		Log.i("table oncreate","create table");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.e("update","update");
	}

}
