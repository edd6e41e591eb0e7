/*
 * Holds one stored chat message, with a getter and setter for every field so that it can be built
 * field by field. The ids and the direction flag are ints; the names, date and content are
 * strings.
 */
package com.tellano.yhbang.bean;

/**
 * A row of the local chat_message table; is_me is 1 for what the user sent
 */
public class ChatMsgBean {
	/**
	 * The row key of the local table; it reads 0 until set.
	 */
	private int _id;
	private int merchant_id;
	private String merchant_name;
	private int user_id;
	private String user_name;
	/**
	 * The date is kept as text, so ordering by it depends on the text's format.
	 */
	private String send_date;
	private String send_content;
	/**
	 * An int flag, not a boolean; compare it with 1.
	 */
	private int is_me;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getSend_content() {
		return send_content;
	}

	public void setSend_content(String send_content) {
		this.send_content = send_content;
	}

	public int getIs_me() {
		return is_me;
	}

	public void setIs_me(int is_me) {
		this.is_me = is_me;
	}
}
