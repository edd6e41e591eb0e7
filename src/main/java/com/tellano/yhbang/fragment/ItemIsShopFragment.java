/*
 * Builds one page of product categories for MallThemeOthersActivity. For the host's current type
 * and index it stacks one titled grid per section, each filled from the host's parallel pageName,
 * photoIds and names tables. The whole layout is built in initView during onCreateView, so the
 * host's type and index must be set before the fragment creates its view. Tapping an item toasts
 * its name and opens ShoppingListActivity with a type extra derived from the host type and the
 * grid's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.MallThemeOthersActivity;
import com.tellano.yhbang.activity.ShoppingListActivity;
import com.tellano.yhbang.adapter.MallOthersRightGridAdapter;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.model.Shoping;

import java.util.ArrayList;
import java.util.List;

  /**
   * 分页
   */
  public class ItemIsShopFragment extends Fragment{
  	Context context;
  	LinearLayout llContainer;

  	@Override
  	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  		return initView();
  	}

  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  	}

  	@Override
  	public void onActivityCreated(Bundle savedInstanceState) {
  		super.onActivityCreated(savedInstanceState);
  		initData();
  	}

  	private void initData() {
  		System.out.println("initData+++++++++++++++");
  	}
  	
  	public View initView() {
  		// These casts require the host to be MallThemeOthersActivity, or a ClassCastException is
  		// thrown.
  		int index = ((MallThemeOthersActivity)getActivity()).index;
		int type = ((MallThemeOthersActivity)getActivity()).type;
  		
  		View v = View.inflate(getActivity(), R.layout.mall_other_rigth_fenye_layout, null);
  		llContainer = (LinearLayout) v.findViewById(R.id.ll_right_scroll);
  		// One section per entry of pageName[type][index]; for example, three names there give
  		// three stacked title-and-grid blocks.
  		for (int j = 0; j < ((MallThemeOthersActivity)getActivity()).pageName[type][index].length; j++) {
  			View container = View.inflate(getActivity(), R.layout.mall_fenlei_item_layout, null);
  			TextView tvTopName = (TextView) container.findViewById(R.id.tv_mall_fenlei_item_top_name);
  			MyGridView mGridView = (MyGridView) container.findViewById(R.id.gv_mall_fenlei_item_gridview);
  			List<Shoping> datas = new ArrayList<>();
  			tvTopName.setText(((MallThemeOthersActivity)getActivity()).pageName[type][index][j]);
  			// The item count comes from photoIds[type][index][j], so names[type][index][j] needs
  			// at least as many entries.
  			for (int i = 0; i < ((MallThemeOthersActivity)getActivity()).photoIds[type][index][j].length; i++) {
  				datas.add(new Shoping(((MallThemeOthersActivity)getActivity()).photoIds[type][index][j][i],null,((MallThemeOthersActivity)getActivity()).names[type][index][j][i],null,0));
  			}
  			MallOthersRightGridAdapter mAdapter = new MallOthersRightGridAdapter(getActivity(), datas);
  			mGridView.setAdapter(mAdapter);
  			mGridView.setOnItemClickListener(new OnItemClickListener() {
  				@Override
  				public void onItemClick(AdapterView<?> parent, View view,
  						int position, long id) {
  					Toast.makeText(ItemIsShopFragment.this.getActivity(), datas.get(position).getName(),
  							Toast.LENGTH_SHORT).show();
  					//跳转商品列表页面
  					Intent intent = new Intent(ItemIsShopFragment.this.getActivity(), ShoppingListActivity.class);
  					// Type 0 sends extra 0. Type 1 sends 2 for a grid tagged "electric" and 1
  					// otherwise. Any other type starts the list screen with no type extra.
  					if(type == 0) {
  						intent.putExtra("type", 0);
  					}else if(type == 1) {
						// parent is the grid that was tapped, so this reads the tag set below; a
						// missing tag counts as not electric.
						if( parent.getTag() != null ? ((String)parent.getTag()).equals("electric") : false) {
	  						intent.putExtra("type", 2);
	  					}else {
	  						intent.putExtra("type", 1);
	  					}
						
  					}
  					ItemIsShopFragment.this.getActivity().startActivity(intent);
  				}
  			});
  			// Only indexes 6 and 7 under type 1 tag their grids; the tag is read when an item is
  			// tapped, so setting it after the listener still takes effect.
  			if(type == 1 && (index == 6 || index == 7)) {
  				mGridView.setTag("electric");
  			}
  			llContainer.addView(container);
		}
  		return v;
  	}
  }
