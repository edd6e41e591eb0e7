/*
 * Fills a grid with sample merchants built from the local photoIds and names arrays, and opens the
 * merchant details screen when an item is tapped. onCreateView inflates the layout and binds the
 * grid; onActivityCreated then builds the list and adapter, so the grid exists before initData
 * uses it. positionFlag is never assigned here, so it stays 0 and all 26 entries are used.
 */
package com.tellano.yhbang.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.adapter.MallCateringRightGridAdapter;
import com.tellano.yhbang.bean.Shopping;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.model.Merchant;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜系
 */
public class ItemIsMerchantFragment extends Fragment {
	private TextView mTitle;
	private MyGridView mGridView;
	private MallCateringRightGridAdapter mAdapter;
	private  List<Shopping> mDatas;
	/**
	 * Same list given to the adapter, so the click listener can index it directly with the tapped
	 * position.
	 */
	private List<Merchant> datas;
	/**
	 * Lowers the number of merchants built and is appended to each merchant name.
	 */
	private int positionFlag;

	/**
	 * 假数据
	 */
	private int[] photoIds = new int[] { R.drawable.shop, R.drawable.shopping1, 
			R.drawable.shop, R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1, R.drawable.shop,
			R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1,
			R.drawable.shop, R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1, R.drawable.shop,
			R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1,
			R.drawable.shop, R.drawable.shopping1, R.drawable.shop, R.drawable.shopping1 };
	/**
	 * Holds as many entries as photoIds, so indexing it by a photoIds position stays in range.
	 */
	private String[] names = { "过桥米线", "重庆火锅", 
			"牛一首烤鱼", "过桥米线", "重庆火锅",
			"牛一首烤鱼", "过桥米线", "重庆火锅", 
			"牛一首烤鱼", "过桥米线", "重庆火锅",
			"牛一首烤鱼", "过桥米线", "重庆火锅", 
			"牛一首烤鱼", "过桥米线", "重庆火锅",
			"牛一首烤鱼", "过桥米线", "重庆火锅", 
			"牛一首烤鱼", "过桥米线", "重庆火锅",
			"牛一首烤鱼", "过桥米线", "重庆火锅" };

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		System.out.println("initData+++++++++++++++");
		mDatas = new ArrayList<Shopping>();
	
		datas = new ArrayList<>();
		
		// Each name gets the flag and the index appended: with positionFlag 0, entry 2 becomes
		// "牛一首烤鱼_0_2". Each merchant pairs a photo with the name at the same position.
		for (int i = 0; i < photoIds.length-positionFlag; i++) {
			datas.add(new Merchant(photoIds[i], names[i]+"_"+positionFlag+"_"+i));
		}
		
		mAdapter = new MallCateringRightGridAdapter(getActivity(), datas);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped name appears only in the toast; the details screen is started with no
				// extra identifying the merchant.
				Toast.makeText(getActivity(), datas.get(position).getName(),
						Toast.LENGTH_SHORT).show();
				//跳转商家详情页
				Intent in = new Intent(getActivity(),MerchantDetailsActivity.class);
				startActivity(in);
				
			}
		});
	}
	
		public int getLastVIsiablePosition() {
			// Returns the index of the first visible grid item, read from the grid bound in
			// initView.
			return mGridView.getFirstVisiblePosition();
		}
		
		//初始化View
		public View initView() {
			System.out.println("initView+++++++++++++++");
			View v = View.inflate(getActivity(), R.layout.catering_right_layout, null);
			mTitle = (TextView) v.findViewById(R.id.catering_right_top_name);
			mGridView = (MyGridView) v.findViewById(R.id.catering_right_gridview);
			return v;
		}

}
