/*
 * Uses the same two-pane catering layout as MallThemeCateringActivity and holds a hard-coded
 * catalogue in four parallel nested arrays. leftArr names the left-list groups, pageName holds
 * each group's sub-categories, and names and photoIds hold the item names and item images for each
 * sub-category. The four arrays share the same first index t (0 or 1) and group index i. names and
 * photoIds also match each other's lengths at every level, and each pageName[t][i] has as many
 * entries as names[t][i] has groups. onCreate only sets the layout and keeps the launching intent.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.fragment.ItemIsShopFragment;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 二级层次列表和商品列表
 * @category:二级层次列表和商品列表界面。
 *
 */
public class MallThemeOthersActivity  extends BaseActivity{

	private ListView mListView;		//左边的listview
	private FrameLayout mFrameLayout;		//右边的FrameLayout 用来加载右边的fragment
	
	Intent intent;
	private TextView tvTitle;		//标题栏
	
	
	public CateringLeftListviewAdapter leftAdapter;
	
	List<String> datas;
	/**
	 * Maps Integer keys to ItemIsShopFragment instances.
	 */
	private Map<Integer,ItemIsShopFragment> fragmentMap;
	
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static String title;
	
	 /**
	  * Holds two groups of left-list labels: leftArr[0] has 6 entries and leftArr[1] has 9. Each
	  * label's position i is the group index used in pageName, names and photoIds.
	  */
	 String leftArr[][]={
				{"生鲜","饮料酒水","零食","生活用品","鲜花","宠物"},
				{"时尚女装","潮流男装","童装","鞋帽","箱包","时尚装饰品","电子数码","家用电器","母婴用品"}
		};
		
		/**
		 * pageName[t][i] lists the sub-category headings under leftArr[t][i]. Each one lines up by
		 * position k with names[t][i][k]. For example, pageName[0][5] has 4 headings, matching the
		 * 4 name groups in names[0][5].
		 */
		public  String pageName[][][]={
				{
					{"海鲜水产","水果蔬菜","肉类"},
					{"中外酒水","饮料类","著名查"},
					{"零食分类"},
					{"厨房餐具","家用茶具","锅具"},
					{"鲜花分类"},
					{"宠物主粮", "宠物用具", "宠物浴液", "宠物医疗"}
				},
				{
					{"裙装","上衣", "下装"},
					{"西服","牛仔","上装"},
					{"童衣","童裤"},
					{"运动鞋","休闲鞋","皮鞋"},
					{"书包","旅行包","挎包","钱包"},
					{"壁画","墙纸",},
					{"手机","电脑","手机周边","相机","电脑周边"},
					{"电视","电饭煲","电冰箱","电磁炉"},
					{"尿不湿","卫生纸"}
				}
		};
		
		 
		//数据集合   ---名字数据
		public   String names[][][][]={
				
			 	 //一级标签  分类食品
				{	//二级标签 海鲜海产
					{	//分类名字
						{"螃蟹", "虾", "海螺"},
						{"苹果", "橘子", "梨子"},
						{"猪肉","腊肉","狗肉"}
					},
					{
						//饮料酒水
					 	{"白酒", "洋酒", "葡萄酒","啤酒","养生酒"},
					 	{"饮用水","饮料","牛奶","咖啡茶"},
					 	{"普洱","铁观音","龙井茶","绿茶"}
					},
					{
						//零食
						{"休闲零食","坚果炒货","巧克力","饼干"}
					},
					{
						//生活用品
						{"筷子刀叉","碗碟盘","果盘"},
						{"茶壶","茶杯","茶盘"},
						{"锅具套装","煎锅","蒸锅"}
					},
					{
						//鲜花
						{"玫瑰","菊花","百合","兰花","康乃馨","蓝色妖姬","桃花"}
					},
					{
						//宠物
						{"狗粮","猫粮","猫狗罐头"},
						{"宠物笼","猫狗窝","食具"},
						{"护毛素","浴液"},
						{"皮肤病防治","宠物驱虫","口耳鼻清洁"}
					}
					
				},
				//第二个一级标签
			    {
			      //时尚女装	 
					{
						{"连衣裙","一字领","半身裙","背带裙","蕾丝连衣裙","牛仔裙"},
						{"T恤","卫衣","蕾丝衫"},
						{"牛仔裤","休闲裤"}
					},
					//潮流男装
					{
						{"高领装","低领装","中领装"},
						{"GK牛仔","劲霸牛仔","七匹狼牛仔"},
						{"T恤","卫衣","毛线衣"}
					},
					//童装
					{
						//卫衣
						{"保暖卫衣","上学羽绒服","中领T恤"},
						//裤
						{"保暖裤","毛线裤","针织裤"}
					},
					//鞋帽
					{
						{"爬山运动鞋","跑步王","短跑鞋"},
						{"足王休闲鞋","时尚休闲鞋","街舞鞋"},
						{"康奈皮鞋","上班皮鞋","开会皮鞋"}
					},
					//箱包 
					{
						{"80书包","90背包","小学生书包"},
						{"长途旅行包","短途旅行包", "长短包"  },
						{"女士挎包","男士挎包","少女挎包"},
						{"真皮钱包","双折钱包","单折钱包"}
					},
					//时尚装饰品
					{
						{"清新壁画","陈旧壁画","环保壁画"},
						{"花式墙纸","透明墙纸","无花墙纸"}
					},
					//电子数码
					{
						{"翻新机","老年机","智能机"},
						{"华硕电脑","联想电脑","苹果电脑"},
						{"手机外壳","手机防护套","手机膜"},
						{"康佳相机","索尼相机","诺基亚相机"},
						{"电脑风扇","电脑音箱","鼠标"}
					},
					//家用电器
					{
						{"海尔电视","高清电视","曲屏电视"},
						{"高压电冰箱","环保电冰箱","节能电冰箱"},
						{"高压电饭煲","环保电饭煲","节能电饭煲"},
						{"省电电磁炉","无辐射电磁炉","无油烟电磁炉"}
					},
					//母婴用品
					{
						{"不漏尿不湿","幼儿尿不湿","老年尿不湿"},
						{"纯白卫生纸","环保卫生纸","黑色卫生纸"}
					}
				}
			  }; 
			
			//数据集合   ---图片数据
			public  int photoIds[][][][]={
					
					{
						
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3},
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3},
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3}
						},
						{
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3}
						},
						{
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3},
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3},
							{R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3,
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						}
					},
					{
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
								,R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3, R.drawable.shopping3    
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3, R.drawable.shopping3  
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3, R.drawable.shopping3  
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
								
						},
						{
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							},
							{
								R.drawable.shopping3,R.drawable.shopping3,R.drawable.shopping3
							}
						},
					},
					};
			
			public  int type=0;
			
	    
	    public int index;
	        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with MallThemeCateringActivity, so it provides the same list, grid
		// and title view ids.
		setContentView(R.layout.avtivity_catering);
		
		// The intent is only stored here; none of its extras are read.
		intent = getIntent();
	}

	}
