/*
 * Asks the user to confirm a refund and, on "yes", passes the list position to a callback
 * registered statically through setChangrTuiKuanStateFace. The callback must be registered before
 * the user taps "yes", since face is read at that moment. A later registration replaces the
 * earlier one for all callers.
 */
package com.tellano.yhbang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	private static ChangrTuiKuanStateFace face;

	/**
	 * 申请退款 为了申请成功后及时更新状态
	 *
	 * @param context
	 * @param position
	 *            列表的位置
	 */
	public static int applyTuiKuanDialog(Context context,final int position) {
		// The dialog runs asynchronously, so the method returns before any choice is made; the
		// result is always -1.
		final int code = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退款提示！");
		builder.setMessage("确定退款吗？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				face.change(position);
			}
		});
		builder.setNegativeButton("否",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		return code;

	}

	/**
	 * 申请退款 的时候回调此方法改变退款的状态
	 * @param chan
	 */
	public static void setChangrTuiKuanStateFace(ChangrTuiKuanStateFace chan){
		face=chan;

	}

	public static ChangrTuiKuanStateFace getFace(){
		return face;
	}

	public interface ChangrTuiKuanStateFace{
		public void change(int position);
	}
}
