/*
 * Popup sheet built from one inflated layout that holds an action button, a cancel button and a
 * result text. The caller's listener goes onto the action button, as a click listener or a touch
 * listener depending on which constructor is used, while cancel dismisses the popup in both. After
 * construction, setters change the button label and the result text. A caller-supplied view can be
 * stored with the popup and read back later.
 */
package com.tellano.yhbang.diyview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;

public class VoicePopupWindow extends PopupWindow {
	private Button btn_take_photo;
	ImageButton btn_cancel;
	private TextView tvResult;
	private View mMenuView;
	private View resultView;

	/**
	 * Click variant: full width, content height, focusable, and it slides in with the bottom
	 * animation style; no background drawable is set in this constructor.
	 */
	@SuppressLint("InflateParams")
	public VoicePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.voice_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_voice_take_photo);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.btn_voice_cancel);

		tvResult = (TextView) mMenuView.findViewById(R.id.tv_voice_content);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The caller's listener is attached unchanged, so the caller receives this button as the
		// clicked view.
		btn_take_photo.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 消费弹出框内容区域的触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	/**
	 * Touch variant: the caller gets raw MotionEvents from the action button, such as press and
	 * release, instead of a single click.
	 */
	@SuppressLint("InflateParams")
	public VoicePopupWindow(Activity context, View.OnTouchListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.voice_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_voice_take_photo);
		btn_cancel = (ImageButton) mMenuView.findViewById(R.id.btn_voice_cancel);
		tvResult = (TextView) mMenuView.findViewById(R.id.tv_voice_content);
		System.out.println("btn_cancel:"+btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		btn_take_photo.setOnTouchListener(itemsOnClick);

		// Besides its own animation style, this variant sets the popup touchable and gives it a
		// BitmapDrawable with a null bitmap as background, which draws nothing.
		this.setAnimationStyle(R.style.AnimationPopupWindow);
		this.setTouchable(true);
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),(Bitmap) null));
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 消费弹出框内容区域的触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}
	public void setButtonText(String url) {
		btn_take_photo.setText(url);
	}
	public void setResultContent(String content){
		
		tvResult.setText(content);
	}
	/**
	 * The popup only holds this reference for the caller; no other method in this class reads it.
	 */
	public void setOnPopDismissToResultView(View resultView) {
		this.resultView = resultView;
	}
	public View getOnPopDismissToResultView() {
		return this.resultView;
	}

}
