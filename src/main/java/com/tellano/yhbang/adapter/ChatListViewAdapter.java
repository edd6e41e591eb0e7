/*
 * Shows chat messages in two layouts and lets the user copy a message's text from a popup.
 * getItemViewType and getViewTypeCount declare two row kinds, so ListView hands getView only a
 * recycled row of the same kind. A single PopupWindow is built in the constructor and shared by
 * all rows. A long press stores the message text in the copy button's tag and shows the popup;
 * pressing the button copies that tag to the clipboard and closes the popup.
 */
package com.tellano.yhbang.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.ChatMsgBean;

import java.util.List;

/**
 * 聊天listview的适配
 * 
 * */
public class ChatListViewAdapter extends BaseAdapter {
	
	private static final String TAG = "ChatListViewAdapter";
	
	/**
	 * These values are view-type ids, and ListView requires them to lie between 0 and
	 * getViewTypeCount() - 1.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	
	private List<ChatMsgBean> coll;
	private LayoutInflater mInflater;
	private Context context;
	
	/**
	 * 复制
	 */
	private PopupWindow copyPop;
	Button btnCopy;
	
	public ChatListViewAdapter(Context context, List<ChatMsgBean> coll) {
		this.context = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		
		initCopyPop();
	}
	
	public int getCount() {
		return coll.size();
	}
	
	public Object getItem(int position) {
		return coll.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		ChatMsgBean entity = coll.get(position);
		
		// is_me equal to 1 maps to IMVT_COM_MSG; any other value, including 0, maps to
		// IMVT_TO_MSG.
		int is_me = entity.getIs_me();
		if (is_me != 1) {
			return IMsgViewType.IMVT_TO_MSG;
		} else {
			return IMsgViewType.IMVT_COM_MSG;
		}
		
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgBean entity = coll.get(position);
		ViewHolder viewHolder;
		int isComMsg = entity.getIs_me();
		
		if (convertView == null) {
			
			// The layout chosen here must agree with getItemViewType: is_me != 1 gives the left
			// layout and 1 gives the right one. Otherwise a recycled row could come back with the
			// wrong side.
			if (isComMsg != 1) {
				convertView = mInflater.inflate(
						R.layout.chat_listview_left,
						null);
			} else {
				convertView = mInflater.inflate(
						R.layout.chat_listview_right,
						null);
			}
			
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvSendTime.setText(entity.getSend_date());
		
		// Messages whose is_me is not 1 are labelled with the merchant's name, the others with the
		// user's name.
		if (isComMsg != 1) {
			viewHolder.tvUserName.setText(entity.getMerchant_name());
		} else {
			viewHolder.tvUserName.setText(entity.getUser_name());
		}
		viewHolder.tvContent.setText(entity.getSend_content());
		// The text is also kept in the view's tag, so the long-press handler reads it from the
		// pressed view.
		viewHolder.tvContent.setTag(entity.getSend_content());
		
		// A new listener is set on every bind, replacing the one left on a recycled row.
		viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(final View v) {
				// The button's tag must be set before the popup shows, because the click handler
				// copies whatever text it holds.
				btnCopy.setTag(v.getTag());
				copyPop.showAtLocation(v, Gravity.CENTER, 0, 0); // 显示菜单
				
				return true;
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public int isComMsg = 0;
	}
	
	/**
	 * 初始复制pop
	 */
	private void initCopyPop() {
		// Built once per adapter; the popup is focusable, so it takes input while shown.
		View copyView = View.inflate(context, R.layout.pop_copy_layout, null);
		copyPop = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		copyPop.setTouchable(true);
		copyPop.setFocusable(true);
		
		copyPop.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), (Bitmap) null));
		
		btnCopy = (Button) copyView.findViewById(R.id.btn_pop_copy_layout_copy);
		btnCopy.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 复制文本内容
			 */
			@Override
			public void onClick(View v) {
				intentCopyContent((String) v.getTag());
				copyPop.dismiss();
			}
		});
	}
	
	/**
	 * 复制文本内容
	 * 
	 * @param value
	 */
	public void intentCopyContent(String value) {
		// Uses the application context's clipboard and replaces its primary clip with the value as
		// plain text under the label "copy".
		ClipboardManager cm = (ClipboardManager) context
				.getApplicationContext().getSystemService(
						Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("copy", value);
		cm.setPrimaryClip(clip);
	}
	
}
