/*
 * Pairs a ShoppingListResultBeen with three ints, refreshOrLoad, order and orderFlag, which are
 * all 0 until set. The setters store any int without checking its range. The class does not
 * implement Serializable.
 */
package com.tellano.yhbang.bean;

public class ShoppListRefreshLoadBeen {
	private ShoppingListResultBeen been;
	private int refreshOrLoad;
	private int order;
	private int orderFlag;

	public int getRefreshOrLoad() {
		return refreshOrLoad;
	}
	public void setRefreshOrLoad(int refreshOrLoad) {
		this.refreshOrLoad = refreshOrLoad;
	}
	/**
	 * Returns the wrapped result object itself, so changes to it are shared with this holder.
	 */
	public ShoppingListResultBeen getBeen() {
		return been;
	}
	public void setBeen(ShoppingListResultBeen been) {
		this.been = been;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getOrderFlag() {
		return orderFlag;
	}
	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}
	@Override
	public String toString() {
		return "ShoppListRefreshLoadBeen [been=" + been + ", order=" + order + ", orderFlag=" + orderFlag + "]";
	}


}
