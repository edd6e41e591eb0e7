/*
 * One order with its id, number, amount, delivery note, states and goods lines. The five status
 * fields (refund, return, delivery and the two evaluation fields) have setters, so the object can
 * be updated in place. id, orderSn, orderAmount, deliverExplain, orderState and the goods list are
 * read-only.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单 and its goods
 */
public class MyOrder implements Serializable {
	private String id;
	private String orderSn;
	private String orderAmount;
	private String deliverExplain;
	/**
	 * States are strings; compare them with equals, since == tests identity.
	 */
	private String orderState;
	private String refundState;
	private String returnState;
	private String deliveryStatus;
	private String evaluationStatus;
	private String diliverymanEvaluationStatus;
	/**
	 * Each MyOrderOne carries its own orderId and goods details; this is null until filled.
	 */
	private List<MyOrderOne> orderGoodsList;

	public String getId() {
		return id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getDeliverExplain() {
		return deliverExplain;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getReturnState() {
		return returnState;
	}

	public void setReturnState(String returnState) {
		this.returnState = returnState;
	}

	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getEvaluationStatus() {
		return evaluationStatus;
	}

	public void setEvaluationStatus(String evaluationStatus) {
		this.evaluationStatus = evaluationStatus;
	}

	public String getDiliverymanEvaluationStatus() {
		return diliverymanEvaluationStatus;
	}

	public void setDiliverymanEvaluationStatus(String diliverymanEvaluationStatus) {
		this.diliverymanEvaluationStatus = diliverymanEvaluationStatus;
	}

	public List<MyOrderOne> getOrderGoodsList() {
		return orderGoodsList;
	}
}
