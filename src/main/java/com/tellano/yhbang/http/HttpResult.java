/*
 * Holds the outcome of an asynchronous request: a success flag, a typed payload, an untyped extra
 * value and a last-page flag, all set through plain setters; the no-argument constructor leaves
 * success false and the payload null.
 */
package com.tellano.yhbang.http;

public class HttpResult<T> {

	private boolean mIsSuccess;

	private T mObject;

	private Object mExtraData;

	/** 是否为最后一页数据 */
	private boolean mIsEnd;

	public HttpResult() {
	}

	public HttpResult(boolean isSuccess) {
		this.mIsSuccess = isSuccess;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean value) {
		this.mIsSuccess = value;
	}

	public T getObject() {
		return mObject;
	}

	public void setObject(T object) {
		this.mObject = object;
	}

	public Object getExtraData() {
		return mExtraData;
	}

	public void setExtraData(Object object) {
		this.mExtraData = object;
	}

	public boolean isEnd() {
		return mIsEnd;
	}

	public void setEnd(boolean value) {
		this.mIsEnd = value;
	}
}
