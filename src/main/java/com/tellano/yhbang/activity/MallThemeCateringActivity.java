/*
 * Shows a two-pane category browser: a left list of the child categories of the MallMenuTreeBean
 * passed in the launching intent, and a right sticky-header grid of the entries under the selected
 * child. onCreate reads the bean, sets the title and, when the bean has children, builds the left
 * list and fills the grid for child 0. Tapping a left row refills the shared mList in place and
 * notifies rightAdapter. addRightListDatas flattens up to two more tree levels into ShoppingType
 * items, sorts them and numbers their sections by parent name. Tapping a grid cell opens
 * ShoppingListActivity with that item.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.StickyGridHeaders.ShopTypeComparator;
import com.tellano.yhbang.StickyGridHeaders.ShoppingType;
import com.tellano.yhbang.StickyGridHeaders.StickyTypeGridAdapter;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.MallMenuTreeBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 
 * @Description: 二级层次列表和商品列表
 * @category:二级层次列表和商品列表界面。
 *
 */
public class MallThemeCateringActivity  extends BaseActivity{

	private GridView mGridView;		//右边的gridview
	private ListView mListView;		//左边的listview
	
	Intent intent;
	private TextView tvTitle;		//标题栏
	MallMenuTreeBean themeBean;

	
	StickyTypeGridAdapter rightAdapter;
	/**
	 * rightAdapter is built on this exact list instance, so refills must clear and add to it
	 * rather than assign a new list.
	 */
	List<ShoppingType> mList;			//右边集合
	
	public CateringLeftListviewAdapter leftAdapter;
	private ConnectionDetector connectionDetector=null;
	List<String> datas;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_catering);
		
		intent = getIntent();
		// Precondition: the launching intent must carry a MallMenuTreeBean under "theme", because
		// the next lines read it without a check.
		themeBean = (MallMenuTreeBean) intent.getSerializableExtra("theme");
		
		tvTitle = (TextView) findViewById(R.id.id_cating_activity_title);
		tvTitle.setText(themeBean.getName());
		mListView = (ListView) findViewById(R.id.ll_catering_listview);
		mGridView = (GridView) findViewById(R.id.gv_catering_con_right_gridview);
		
		// With no children, neither adapter is built and mList stays null, so the left and grid
		// click paths are never wired up.
		if(themeBean.getChild()!=null&&themeBean.getChild().size()>0){
			initLeftListView();
			initRightView(0);
		}else{
			showToast("无数据，请添加");
		}
		
		System.out.println("分类列表："+themeBean);
	}
    
    

	public void initLeftListView() {
		datas = new ArrayList<String>();
		// One label per child, in order, so a left row position is also the child index that
		// addRightListDatas reads.
		for(int i=0; i<themeBean.getChild().size(); i++) {

			datas.add(themeBean.getChild().get(i).getName());
		}
		leftAdapter = new CateringLeftListviewAdapter(this, datas);
		mListView.setAdapter(leftAdapter);
		initLeftClickListener();
	}
	public void initRightView(int position) {
		
		// initRightView must run once before notifyRightDatas, which relies on mList and
		// rightAdapter already existing.
		mList = new ArrayList<ShoppingType>();
		addRightListDatas(position);
		rightAdapter = new StickyTypeGridAdapter(this, mList);
		mGridView.setAdapter(rightAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intoList = new Intent (context,ShoppingListActivity.class);
				// The position is taken from the sorted mList, the same list the grid shows.
				intoList.putExtra("ShoppingTypeBeen", mList.get(position));
				startActivity(intoList);
			}
		});

	}
	//给左边listview添加监听
	public void initLeftClickListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View parent,
					int position, long id) {
				leftAdapter.setSections(position);
				notifyRightDatas(position);
			}
		});
	}
	
	//更新操作
	public void notifyRightDatas(int position) {
		// Removing every element keeps the list instance that rightAdapter holds, so
		// notifyDataSetChanged sees the new contents.
		mList.removeAll(mList);
		addRightListDatas(position);
		rightAdapter.notifyDataSetChanged();
	}
	
	/**
	 * section is static, so numbers keep growing across refills and across instances, while
	 * sectionMap is per instance. For example, a first fill with parents A and B gives 1 and 2;
	 * picking another row with parents B and C reuses 2 for B and gives 3 to C.
	 */
	private static int section=1;						//下一个分区编号
	private Map<String,Integer> sectionMap = new HashMap<String,Integer>();		//分区名对应的分区编号
	//添加右边数据
	public void addRightListDatas(int position) {
		MallMenuTreeBean tempThemeBeen = themeBean.getChild().get(position);
		// The selected child is flattened three ways. With no children it becomes a single item
		// named after itself. A grandchild with no children becomes one item whose parent type is
		// the selected child's name. A grandchild with children becomes one item per
		// great-grandchild, and those items take the grandchild's name as their parent type.
		if(tempThemeBeen.getChild()==null||tempThemeBeen.getChild().size()<=0){
			 ShoppingType item = new ShoppingType(getUrlStr(tempThemeBeen.getIconUrl()), tempThemeBeen.getName());
			item.setParentType(tempThemeBeen.getName());
			item.setTypeId(tempThemeBeen.getId());
			 mList.add(item);
		}else{
			if(tempThemeBeen.getChild()!=null&&tempThemeBeen.getChild().size()>0){
				for(int i =0;i<tempThemeBeen.getChild().size();i++){
					if(tempThemeBeen.getChild().get(i).getChild()!=null&&tempThemeBeen.getChild().get(i).getChild().size()>0){
						for(int j =0;j<tempThemeBeen.getChild().get(i).getChild().size();j++){
							ShoppingType item = new ShoppingType();
							item.setName(tempThemeBeen.getChild().get(i).getChild().get(j).getName());
							item.setPhoto(getUrlStr(tempThemeBeen.getChild().get(i).getChild().get(j).getIconUrl()));
							item.setParentType(tempThemeBeen.getChild().get(i).getName());
							item.setTypeId(tempThemeBeen.getChild().get(i).getChild().get(j).getId());
							mList.add(item);
						}
					}else{
						 ShoppingType item = new ShoppingType();
						 item.setName(tempThemeBeen.getChild().get(i).getName());
						 item.setPhoto(getUrlStr(tempThemeBeen.getChild().get(i).getIconUrl()));
						 item.setParentType(tempThemeBeen.getName());
						 item.setTypeId(tempThemeBeen.getChild().get(i).getId());
						mList.add(item);
					}
				}
			}
		}
	
				//添加分区
		    Collections.sort(mList,new ShopTypeComparator());//排序
		    // Sections are numbered after sorting, so each parent name gets its number from where
		    // it first appears in the comparator's order.
		    ListIterator<ShoppingType> iterator = mList.listIterator();
		    while(iterator.hasNext()){
		    	ShoppingType mGridItem  = iterator.next();
		    	  String parentType =  mGridItem.getParentType();

				    if(!sectionMap.containsKey(parentType)){//还没添加过分区栏文字

				    	mGridItem.setSection(section);
				    	sectionMap.put(parentType, section);
				    	section++;
				    }else{
				    	mGridItem.setSection(sectionMap.get(parentType));
				    }
		    }
		
			

}
	//处理图片地址
		public String getUrlStr(String photoUrl) {
			// Null or blank input becomes "". Input containing "|" loses its first character, and
			// if a "|" remains only the text before it is kept. For example, "|a.jpg|b.jpg"
			// becomes "a.jpg|b.jpg" and then "a.jpg".
			if(photoUrl == null || photoUrl.trim().equals("")) {
				photoUrl = "";
			}else {
				if(photoUrl.contains("|")) {
					photoUrl = photoUrl.substring(1);
					if(photoUrl.contains("|")) {
						String[] splitPhotoUrl = photoUrl.split("\\|");
						photoUrl = splitPhotoUrl[0];
					}
				}
			}
			
			// The result always starts with UrlUtil.getOnlyUrl("address"), so empty input returns
			// that prefix alone.
			return UrlUtil.getOnlyUrl("address") + photoUrl;
		}

	}
