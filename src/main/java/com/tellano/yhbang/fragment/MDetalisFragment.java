/*
 * Displays an HTML string in a WebView once both the HTML from localHtmlZh and the view from
 * onActivityCreated exist. show runs from both places, so whichever arrives second triggers the
 * load.
 */
package com.tellano.yhbang.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.tellano.yhbang.R;

/**
 * 详情页：在 WebView 中显示商家或商品的 HTML 介绍。
 */
public class MDetalisFragment extends BaseFragment {

	private WebView webView;
	private String html;

	@Override
	protected int getLayoutResource() {
		return R.layout.frag_mer_detalis;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) view.findViewById(R.id.merchant_detalis_webView);
		show();
	}

	/** 设置要显示的 HTML；界面尚未创建时，创建后再显示 */
	public void localHtmlZh(String html) {
		this.html = html;
		show();
	}

	private void show() {
		if (webView != null && html != null) {
			// Uses a null base URL with UTF-8 text; calling again replaces the page.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}
}
