/*
 * Reads and writes two SQLite tables created by MyHelper: chat messages keyed by merchant and user
 * ids, and a zoning table whose rows point to their parent through p_id. Each database method
 * opens its own handle from the shared helper and closes it before returning, so calls don't
 * depend on one another. zoningInsertAll feeds zoningInsert one row at a time, reports each index
 * to the optional SaveFace callback, and then writes a flag to shared preferences. The query
 * methods map every cursor row into a new bean and return an empty list when nothing matches;
 * loadCityByName returns null instead.
 */
package com.tellano.yhbang.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellano.yhbang.bean.ChatMsgBean;
import com.tellano.yhbang.bean.ZoningInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil {
	
	private MyHelper helper;
	Context context;
	public DatabaseUtil(Context context){
		
		this.context=context;
		helper=new MyHelper(context);
	}

	/**插入数据
	 * @param chatMsgBean
	 * @return
	 */
	public  boolean Insert(ChatMsgBean chatMsgBean){
		
		// Stays true unless execSQL throws SQLException; any other exception still propagates
		// after the finally block closes the database.
		boolean flag=true;
		SQLiteDatabase db=helper.getWritableDatabase();
		// The placeholders bind the bean values in column order; _id is omitted so SQLite assigns
		// it as the INTEGER PRIMARY KEY.
		String sql="insert into "+MyHelper.TABLE_NAME+"(merchant_id,merchant_name,user_id,user_name,send_date,send_content,is_me) values (?,?,?,?,?,?,?);";
		Object[] objects={chatMsgBean.getMerchant_id(),chatMsgBean.getMerchant_name(),chatMsgBean.getUser_id(),chatMsgBean.getUser_name(),chatMsgBean.getSend_date(),chatMsgBean.getSend_content(),chatMsgBean.getIs_me()};
		try {
			
			db.execSQL(sql, objects);
		} catch (SQLException e) {
			
			flag=false;
			Log.e("err", "insert failed");
		} finally {
			
			// Closing in finally releases the handle whether or not the insert succeeded.
			db.close();
		}
		return flag;
	}
	
	
	/**查询所有消息数据
	 * @return
	 */
	public  List<ChatMsgBean>  queryAll(){
		
		SQLiteDatabase db=helper.getReadableDatabase();
		List<ChatMsgBean> chatMsgList=new ArrayList<ChatMsgBean>();
		ChatMsgBean chatMsgBean=null;
		// With no projection, selection or ordering, every column of every row comes back in
		// whatever order SQLite returns.
		Cursor cursor=db.query(MyHelper.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			
			chatMsgBean=new ChatMsgBean();
			// Columns are looked up by name, so the mapping does not depend on column order; is_me
			// is read back as an int.
			chatMsgBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			chatMsgBean.setMerchant_id(cursor.getInt(cursor.getColumnIndex("merchant_id")));
			chatMsgBean.setMerchant_name(cursor.getString(cursor.getColumnIndex("merchant_name")));
			chatMsgBean.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			chatMsgBean.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
			chatMsgBean.setSend_date(cursor.getString(cursor.getColumnIndex("send_date")));
			chatMsgBean.setSend_content(cursor.getString(cursor.getColumnIndex("send_content")));
			chatMsgBean.setIs_me(cursor.getInt(cursor.getColumnIndex("is_me")));
			chatMsgList.add(chatMsgBean);
		}
		cursor.close();
		db.close();
		return chatMsgList;
	}

	/**根据商家id和用户id查询消息汇总表中的数据
	 * @return
	 */
	public List<ChatMsgBean> queryById(int merchant_id,int user_id){
		
		SQLiteDatabase db=helper.getReadableDatabase();
		List<ChatMsgBean> chatMsgList=new ArrayList<ChatMsgBean>();
		ChatMsgBean chatMsgBean=null;
		// Both ids are converted to strings and bound to the placeholders, so only rows matching
		// both come back, sorted by ascending _id.
		Cursor cursor=db.query(MyHelper.TABLE_NAME, new String[]{"_id","merchant_id","merchant_name","user_id","user_name","send_date","send_content","is_me"}, "merchant_id=? and user_id=? ", new String[]{new StringBuilder(String.valueOf(merchant_id)).toString(),new StringBuilder(String.valueOf(user_id)).toString()}, null, null, "_id asc");
		while (cursor.moveToNext()) {
			
			chatMsgBean=new ChatMsgBean();
			chatMsgBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			chatMsgBean.setMerchant_id(cursor.getInt(cursor.getColumnIndex("merchant_id")));
			chatMsgBean.setMerchant_name(cursor.getString(cursor.getColumnIndex("merchant_name")));
			chatMsgBean.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			chatMsgBean.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
			chatMsgBean.setSend_date(cursor.getString(cursor.getColumnIndex("send_date")));
			chatMsgBean.setSend_content(cursor.getString(cursor.getColumnIndex("send_content")));
			chatMsgBean.setIs_me(cursor.getInt(cursor.getColumnIndex("is_me")));
			chatMsgList.add(chatMsgBean);
		}
		cursor.close();
		db.close();
		return chatMsgList;
	}
	
	
	
	/**插入省市县数据
	 * @param zoningInfo
	 * @return
	 */
	public  boolean zoningInsert(ZoningInfo zoningInfo){
		
		boolean flag=true;
		SQLiteDatabase db=helper.getWritableDatabase();
		// m_id stores the area's own id and p_id its parent's id; the table's _id is left for
		// SQLite to assign.
		String sql="insert into "+MyHelper.TABLE_NAME1+" (m_id,p_id,name,short_name) values (?,?,?,?);";
		Object[] objects={zoningInfo.getId(),zoningInfo.getpId(),zoningInfo.getName(),zoningInfo.getShortName()};
		try {
			
			db.execSQL(sql, objects);
			Log.e("succ", "insert success");
		} catch (SQLException e) {
			
			// The only sign of a failure is the false return; nothing is logged.
			flag=false;
		} finally {
			
			db.close();
		}
		return flag;
	}
	
	public void zoningInsertAll(List<ZoningInfo> list){
		
		// Each row opens and closes its own database inside zoningInsert, and a failed insert does
		// not stop the loop; for n rows the callback receives 0 through n-1.
		for (int i=0;i<list.size();i++) {
			
			zoningInsert(list.get(i));
			if (face!=null) {
				
				face.callPro(i);
			}
		}
		
		// This runs after the loop however many inserts failed, and also for an empty list.
		SharedPreferences spf=context.getSharedPreferences("isFristIntoApp",Context.MODE_PRIVATE);
		spf.edit().putString("frist", "no").commit();
	}
	
	
	/**根据父级id查询省市县数据
	 * @param pId
	 * @return
	 */
	public  List<ZoningInfo>  loadZoningByPid(int pId){
		
		SQLiteDatabase db=helper.getReadableDatabase();
		List<ZoningInfo> list=new ArrayList<ZoningInfo>();
		ZoningInfo zoningInfo=null;
		// Returns the rows whose p_id equals the given id, in no particular order.
		Cursor cursor=db.query(MyHelper.TABLE_NAME1, null, "p_id=? ", new String[]{new StringBuilder(String.valueOf(pId)).toString()}, null, null, null);
		while (cursor.moveToNext()) {
			
			zoningInfo=new ZoningInfo();
			zoningInfo.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
			zoningInfo.setpId(cursor.getInt(cursor.getColumnIndex("p_id")));
			zoningInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
			zoningInfo.setShortName(cursor.getString(cursor.getColumnIndex("short_name")));
			list.add(zoningInfo);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	
	
	
	
	/**获取市的信息
	 * @return
	 */
	public List<ZoningInfo> loadCity(){
		
		SQLiteDatabase db=helper.getReadableDatabase();
		List<ZoningInfo> list=new ArrayList<ZoningInfo>();
		
		//获取单位为市的信息
		ZoningInfo zoningInfo=null;
		// First pass: rows with p_id 1 whose name contains 市 are added directly.
		Cursor cursor2=db.query(MyHelper.TABLE_NAME1, null, "p_id=? and (name like ? )", new String[]{"1","%"+"市"+"%"}, null, null, null);
		while (cursor2.moveToNext()) {
			
			zoningInfo=new ZoningInfo();
			zoningInfo.setId(cursor2.getInt(cursor2.getColumnIndex("m_id")));
			zoningInfo.setpId(cursor2.getInt(cursor2.getColumnIndex("p_id")));
			zoningInfo.setName(cursor2.getString(cursor2.getColumnIndex("name")));
			zoningInfo.setShortName(cursor2.getString(cursor2.getColumnIndex("short_name")));
			list.add(zoningInfo);
		}
		
		
		//获取省和区的id
		List<Integer> provinceIdlist=new ArrayList<Integer>();
		String pro="省";
		String qu="区";
		// Second pass: collects the m_id of each p_id 1 row whose name contains 省 or 区, so that
		// their children can be added next.
		Cursor cursor=db.query(MyHelper.TABLE_NAME1, new String[]{"m_id"}, "p_id=? and (name like ? or name like ?)", new String[]{"1","%"+pro+"%","%"+qu+"%"}, null, null, null);
		while (cursor.moveToNext()) {
			
			provinceIdlist.add(cursor.getInt(cursor.getColumnIndex("m_id")));
		}
		
		
		//处理省和区的id
		String params=provinceIdlist.toString().substring(1,provinceIdlist.toString().length()-1);
		Cursor cursor1=db.query(MyHelper.TABLE_NAME1, null, "p_id in ("+params+")", null, null, null, null);
		while (cursor1.moveToNext()) {
			
			zoningInfo=new ZoningInfo();
			zoningInfo.setId(cursor1.getInt(cursor1.getColumnIndex("m_id")));
			zoningInfo.setpId(cursor1.getInt(cursor1.getColumnIndex("p_id")));
			zoningInfo.setName(cursor1.getString(cursor1.getColumnIndex("name")));
			zoningInfo.setShortName(cursor1.getString(cursor1.getColumnIndex("short_name")));
			// Children with either of these two exact names are left out, while all other children
			// of the collected rows are added after the first-pass results.
			if (!zoningInfo.getName().equals("省直辖县级行政区划") && !zoningInfo.getName().equals("自治区直辖县级行政区划")) {
				
				list.add(zoningInfo);
			}
		}
		// All three cursors stay open until the end and are closed together before the database.
		cursor2.close();
		cursor.close();
		cursor1.close();
		db.close();
		return list;
	}
	
	
	
	
	
	/**根据名称查询行政区划
	 * @param cityName
	 * @return
	 */
	public ZoningInfo loadCityByName(String cityName){
		
		SQLiteDatabase db=helper.getReadableDatabase();
		ZoningInfo zoningInfo=null;
		// This is a substring match, and only the first matching row is mapped, so a short name
		// can match a longer one; null is returned when no row matches.
		Cursor cursor2=db.query(MyHelper.TABLE_NAME1, null, " name like ?", new String[]{"%"+cityName+"%"}, null, null, null);
		if (cursor2.moveToNext()) {
			
			zoningInfo=new ZoningInfo();
			zoningInfo.setId(cursor2.getInt(cursor2.getColumnIndex("m_id")));
			zoningInfo.setpId(cursor2.getInt(cursor2.getColumnIndex("p_id")));
			zoningInfo.setName(cursor2.getString(cursor2.getColumnIndex("name")));
			zoningInfo.setShortName(cursor2.getString(cursor2.getColumnIndex("short_name")));
		}
		cursor2.close();
		db.close();
		return zoningInfo;
	}
	
	/**
	 * Optional progress callback; when it is null, zoningInsertAll reports nothing.
	 */
	private SaveFace face;
	
	public SaveFace getFace() {
		return face;
	}

	public void setFace(SaveFace face) {
		this.face = face;
	}

	/**
	 * Receives the index of each row that zoningInsertAll has just passed to zoningInsert.
	 */
	public interface SaveFace{
		
		void callPro(int i);
	}
	
}
