/*
 * Drives a property-listing home screen. It inflates R.layout.home_view, wires four filter menus,
 * a city picker and a search button, and shows results in a pull-to-refresh list. Each filter
 * choice is kept as an index in mCurrentItems (area, type, price, state), and the current city
 * index picks the option arrays those indexes read from. getData turns the indexes into POST
 * fields for ByFourServlet. parseData then Gson-parses each response into list and either attaches
 * a new MyAdapter or appends a page. Pull-down repeats getData, load-more follows mMoreUrl, and
 * the chosen city is persisted under the "city" preference.
 */
package com.selrovik.coverhome.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.db.InitData;
import com.selrovik.coverhome.domain.House;
import com.selrovik.coverhome.domain.House.TabHousesData;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;
import com.selrovik.coverhome.view.RefreshListView;
import com.selrovik.coverhome.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeView implements OnClickListener {

	RefreshListView lvList;
	ImageButton btn_find;
	public LinearLayout gridView_ll;
	ImageButton btn_city;
	TextView tv_city;
	TextView button1, button2, button3, button4;
	MyAdapter myAdapter;
	Context context;

	private Dialog dialog;
	private GridView mGridView;// gridview控件
	
	/********房源列表分页操作********/
	String mMoreUrl;// 如果为null，表示没有下一页。反之，则有下一页

	/**
	 * The three URLs are in the same order as cityItems, so a city's position also indexes urls.
	 */
	String urlshengzheng = GlobalConstants.SERVER_URL + "/10007/demo.json";
	String urldongguan = GlobalConstants.SERVER_URL + "/10008/demo.json";
	String urlhuizhou = GlobalConstants.SERVER_URL + "/10009/demo.json";

	String[] urls = { urlshengzheng, urldongguan, urlhuizhou };
	String urlcity = urls[0];

	HashMap<String, Integer> cityandarry;
	/**
	 * local and localprice run parallel to cityItems: positions 0, 1 and 2 select that city's
	 * area-option array and average-price-option array.
	 */
	int[] local = { R.array.shenzhen, R.array.dongguan, R.array.huizhou };
	int[] localprice = { R.array.shengzhenAVGPrice, R.array.dongguanAVGPrice,
			R.array.huizhouAVGPrice };

	String price;
	// 对应菜单
	private String[] tagets = new String[] { "区域", "类型", "均价","状态" };
	private int currenttaget = 0;
	/**
	 * isShow1 to isShow4 record which filter menu is open. After any filter button press at most
	 * one is true, because each button case clears the other three.
	 */
	private boolean isShow1;
	private boolean isShow2;
	private boolean isShow3;
	private boolean isShow4;
	// 四个菜单各自当前选中的选项
	private int[] mCurrentItems = new int[4];
	// 当前城市
	String city;
	// 城市数据库存序号值
	private int mCityCurrentItem = 0;
	// 城市弹出界面序号值
	private int mCityCurrentChooseItem;

	/**
	 * The order of cityItems defines the city index used by urls, local, localprice, itemsSs,
	 * itemsEs and the stored "city" preference.
	 */
	String[] cityItems = { "深圳", "东莞", "惠州" };

	/************ COItemSelect *************/

	// Conditional choices
	String[] items1;
	String[] items2;
	String[] items3;
	String[] items4;
	/**
	 * itemsSs and itemsEs hold each city's price-range start and end arrays, indexed by city
	 * position. One price choice index selects the same position in both arrays.
	 */
	List<String[]> itemsSs;
	List<String[]> itemsEs;
	String[] itemsS;
	String[] itemsE;

	// Content view
	View title;
	private InitData data;

	/**
	 * Inflation must come before initData, because every view lookup there goes through title.
	 */
	public HomeView(Context context) {
		super();
		this.context = context;
		// 标题栏
		title = View.inflate(context, R.layout.home_view, null);

		initData();
	}

	public View getTitle() {
		return title;
	}

	/**
	 * Looks up the views and restores the saved city into both city index fields. It then loads
	 * that city's option arrays and issues the first filtered query before the list listeners are
	 * registered.
	 */
	private void initData() {
		// Get and set onClickListener to six buttons;
		button1 = (TextView) title.findViewById(R.id.button1);
		button2 = (TextView) title.findViewById(R.id.button2);
		button3 = (TextView) title.findViewById(R.id.button3);
		button4 = (TextView) title.findViewById(R.id.button4);
		tv_city = (TextView) title.findViewById(R.id.tv_city);
		btn_find = (ImageButton) title.findViewById(R.id.btn_find);
		btn_city = (ImageButton) title.findViewById(R.id.btn_city);
		mGridView = (GridView) title.findViewById(R.id.grid_view);
		gridView_ll = (LinearLayout) title.findViewById(R.id.gridView_ll);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		btn_find.setOnClickListener(this);
		btn_city.setOnClickListener(this);

		// 读取保存的城市
		mCityCurrentItem = PrefUtils.getInt(context, "city", 0);
		mCityCurrentChooseItem = PrefUtils.getInt(context, "city", 0);

		// The saved index (default 0) must be 0, 1 or 2, because it indexes urls, cityItems and
		// the per-city arrays directly.
		urlcity = urls[mCityCurrentItem];
		city = cityItems[mCityCurrentItem];
		tv_city.setText(city);
		cityandarry = new HashMap<String, Integer>();
		for (int i = 0; i < local.length; i++) {
			cityandarry.put(cityItems[i], local[i]);
		}

		// Init the arrays
		items1 = title.getResources().getStringArray(cityandarry.get(cityItems[mCityCurrentItem]));
		items2 = title.getResources().getStringArray(R.array.room);
		items3 = title.getResources().getStringArray(localprice[mCityCurrentItem]);
		itemsSs = new ArrayList<String[]>();
		itemsSs.add(title.getResources().getStringArray(R.array.shengzhenstart));
		itemsSs.add(title.getResources().getStringArray(R.array.dongguanstart));
		itemsSs.add(title.getResources().getStringArray(R.array.huizhoustart));
		itemsEs = new ArrayList<String[]>();
		itemsEs.add(title.getResources().getStringArray(R.array.shengzhenend));
		itemsEs.add(title.getResources().getStringArray(R.array.dongguanend));
		itemsEs.add(title.getResources().getStringArray(R.array.huizhouend));
		items4 = title.getResources().getStringArray(R.array.state);
		//初始化数据库
		data = new InitData(context);
		
		// 数据访问
		getData();
		// Initial listviwe
		lvList = (RefreshListView) title.findViewById(R.id.lv_list);
		// Pull-down re-runs the full filtered query, and a successful response replaces the list.
		lvList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {      //下拉刷新
				getData();  
			}

			// A null mMoreUrl means the last parse reported no further page, so the footer is
			// closed with onRefreshComplete(false) and no request is made.
			@Override
			public void onLoadMore() {
				// 用户获取下一页数据
				if (mMoreUrl != null) {
					getMoreDataFromServer();
				} else {//没有下一页数据了
					Toast.makeText(context, "没有下一页了", Toast.LENGTH_SHORT).show();
					lvList.onRefreshComplete(false);
				}
			}
		});
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == -1 || position==list.size()+1){  //如果当前点击的条目是下拉刷新条目，或者是加载更多条目，则什么都不做
				return ;
			}else {//如果点击了正常条目，则进入详情
				// No detail page opens while the list is refreshing.
				if (lvList.getmCurrentState()!=RefreshListView.STATE_REFRESHING){
					Intent intent = new Intent();
					intent.setClass(context, NewsDetailActivity.class);
					// The detail path from the item is relative and gets SERVER_URL prefixed. The
					// phone number and building name go along as extras.
					intent.putExtra("url", GlobalConstants.SERVER_URL
							+ list.get(position).detailurl); //详情网址
					intent.putExtra("phone", list.get(position).pnum); //电话
					intent.putExtra("housename",list.get(position).name);  //楼盘名字
					context.startActivity(intent);
				}
				
			}				
			}
		});
	}
	/**
	 * 显示菜单
	 * @param mCurrentItem 对应的类型，区域为0，类型为1，均价为2，状态为3
	 * @param items1 具体选项列表
	 */
	private void showChoose(final int mCurrentItem, final String[] items1) {
		// The grid adapter is rebuilt from the given options on each call, so the grid always
		// shows the menu that was just tapped.
		mGridView.setSelector(new ColorDrawable(Color.WHITE));
        ArrayAdapter<String> mSimpleAdapter=new ArrayAdapter<String>(context, R.layout.gridview_item,R.id.gridview_tv, items1);  
        mGridView.setAdapter(mSimpleAdapter);
		// 设置显示和监听
		gridView_ll.setVisibility(View.VISIBLE);
		gridView_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gridView_ll.setVisibility(View.GONE);
			}
		});

		// 菜单选择
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the picked position as this menu's choice and hides the panel. It then
				// clears every open flag so the next button tap opens a menu, and re-queries with
				// the new filters.
				mCurrentItems[mCurrentItem] = position;
				Toast.makeText(context, items1[mCurrentItems[mCurrentItem]],
						Toast.LENGTH_SHORT).show();
				gridView_ll.setVisibility(View.GONE);
				isShow1 = false;
				isShow2 = false;
				isShow3 = false;
				isShow4 = false;
				getData();
			}
		});
	}

	/**
	 * 房源请求
	 */
	private void getData() {
		// For area, type and state, picking an option equal to "不限" sends that option followed by
		// every other option, comma-joined. With items1 {"不限","A","B"} and index 0, area becomes
		// "不限,A,B". The loops start at index 1, so only the entry at index 0 is skipped.
		StringBuffer area=new StringBuffer(items1[mCurrentItems[0]]);
		if (area.toString().equals("不限")){
			for (int i = 1; i < items1.length; i++) {
				area=area.append(",").append(items1[i]);
			}
		}
		StringBuffer category=new StringBuffer(items2[mCurrentItems[1]]);
		if (category.toString().equals("不限")){
			for (int i = 1; i < items2.length; i++) {
				category=category.append(",").append(items2[i]);
			}
		}
		// Price is sent as a range: the price choice index picks the same position in the current
		// city's start and end arrays.
		String start=itemsSs.get(mCityCurrentChooseItem)[mCurrentItems[2]];
		String end=itemsEs.get(mCityCurrentChooseItem)[mCurrentItems[2]];
		StringBuffer state=new StringBuffer(items4[mCurrentItems[3]]);
		if (state.toString().equals("不限")){
			for (int i = 1; i < items4.length; i++) {
				state=state.append(",").append(items4[i]);
			}
		}
		getDataFromServer(GlobalConstants.SERVER_URL + "/servlet/ByFourServlet",city,area.toString(),category.toString(),start,end,state.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find:
			// Any open filter panel is hidden before SearchListView starts.
			gridView_ll.setVisibility(View.GONE);
			Intent intent =new Intent(context,SearchListView.class);
			context.startActivity(intent);
			break;
		case R.id.btn_city:
			gridView_ll.setVisibility(View.GONE);
			// The dialog does not block, so the filter indexes are zeroed right after it appears.
			// A city picked in it is therefore queried with the first option of every menu.
			showCityChooseDialog();
			for (int i = 0; i < mCurrentItems.length; i++) {
				mCurrentItems[i] = 0;
			}
			break;
		case R.id.button1:
			currenttaget = 0;
			isShow2 = false;
			isShow3 = false;
			isShow4 = false;
			// Tapping the same button twice closes its menu. Tapping a different button opens that
			// menu at once, since the other flags were just cleared.
			if (isShow1 == false) {
				isShow1 = true;
				showChoose(0, items1);
			}else {
				isShow1 = false;
				gridView_ll.setVisibility(View.GONE);
			}
		
			break;
		case R.id.button2:
			currenttaget = 1;
			isShow1 = false;
			isShow3 = false;
			isShow4 = false;
			if (isShow2 == false) {
				isShow2 = true;
				showChoose(1, items2);
			}else {
				isShow2 = false;
				gridView_ll.setVisibility(View.GONE);
			}
			
			break;

		case R.id.button3:
			currenttaget = 2;
			isShow1 = false;
			isShow2 = false;
			isShow4 = false;
			if (isShow3 == false) {
				isShow3 = true;
				// The price menu reads the current city's price array every time it opens, rather
				// than using items3.
				showChoose(2, title.getResources().getStringArray(localprice[mCityCurrentItem]));
			}else {
				isShow3 = false;
				gridView_ll.setVisibility(View.GONE);
			}
		
		break;
		case R.id.button4:
			currenttaget = 3;
			isShow1 = false;
			isShow2 = false;
			isShow3 = false;
			if (isShow4 == false) {
				isShow4 = true;
				showChoose(3, items4);
			}else {
				isShow4 = false;
				gridView_ll.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * 城市选择dialog
	 */
	private void showCityChooseDialog() {
		final Dialog cityDialog = new Dialog(context, R.style.MyDialog2);
		View view = View.inflate(context, R.layout.list_dialog_home, null);
		TextView citytv = (TextView) view.findViewById(R.id.tv1);
		ListView mCityListView = (ListView) view.findViewById(R.id.dialogn_list);
		Button cancelbtn = (Button) view.findViewById(R.id.cancel);
		cityDialog.setContentView(view);
		cityDialog.show();
		WindowManager wm = cityDialog.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = cityDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		// The width is set to 80% of the screen width after show(); for example, 1080 px becomes
		// 864 px.
		p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕宽度的0.8

		cityDialog.getWindow().setAttributes(p); // 设置生效
		citytv.setText("城市选择");
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cityDialog.dismiss();
			}
		});
		mCityListView.setAdapter(new ArrayAdapter<String>(context,R.layout.item,R.id.item_tv,cityItems));
		mCityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a city updates the shown name, the stored preference, the area options
				// and both city indexes before re-querying. The type and state arrays are shared
				// by all cities and stay as loaded.
				mCityCurrentItem = position;
				city = cityItems[mCityCurrentItem];
				tv_city.setText(city);
				PrefUtils
						.setInt(context, "city", mCityCurrentItem);
				items1 = context.getResources()
						.getStringArray(cityandarry.get(cityItems[mCityCurrentItem]));
				urlcity = urls[mCityCurrentItem];
				mCityCurrentChooseItem = position;
				getData();

				// The indexes are set back to 0 again after the request is sent, so every menu
				// starts at its first option for the new city.
				mCurrentItems = new int[4];
				Toast.makeText(context, city, Toast.LENGTH_SHORT)
						.show();
				cityDialog.dismiss();
			}
		});
	}

	/**
	 * 获取房源信息
	 * @param url 房源请求地址
	 */
	private void getDataFromServer(String url,String type) {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				parseData(result,false);
				lvList.onRefreshComplete(true);
				mCurrentItems = new int[4];
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				error.printStackTrace();
				lvList.onRefreshComplete(false);
				mCurrentItems = new int[4];
			}
		});
	}

	private void parseArea(String result) {
		
	}
	
	/**
	 * 获取更多信息
	 */
	private void getMoreDataFromServer() {
		// Fetches the page at mMoreUrl with GET and appends it through parseData(result, true).
		// Both success and failure close the load-more footer.
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET, mMoreUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				parseData(result,true);
				lvList.onRefreshComplete(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				error.printStackTrace();
				lvList.onRefreshComplete(false);
			}
		});
	}
	
	private String citys;
	ArrayList<House.TabHousesData> list;   //列表对应的数据
	/**
	 * 解析房源数据
	 * @param result 解析结果
	 * @param isMore 是否加载分页
	 */
	protected void parseData(String result,boolean isMore) {
		// Parses the JSON body into House and stores h.data.title in citys, which MyAdapter puts
		// before every row's address.
		Gson gson = new Gson();
		House h = gson.fromJson(result, House.class);
		gson.toJsonTree(h);
		citys=h.data.title;//返回的城市。用于填充下方地址
		// A non-empty more path becomes the absolute next-page URL. An empty or null one sets
		// mMoreUrl to null, which stops onLoadMore from requesting.
		String more=h.data.more;
		// 判断是否有更多下一页数据
		if (!TextUtils.isEmpty(more)) {
			mMoreUrl = GlobalConstants.SERVER_URL + more;//下一页数据访问地址
		}else {
			mMoreUrl=null;  //没有下一页了
		}
		// A first-page response replaces list and attaches a new adapter. If products is null,
		// list becomes empty.
		if (!isMore) {  //如果不是加载更多，则替换列表数据
			list = h.data.products;
			if (list == null) {
				list = new ArrayList<House.TabHousesData>();
			}
			myAdapter = new MyAdapter();
			lvList.setAdapter(myAdapter);
		} else {//如果是加载更多，则追加到list中
			// Appending relies on list and myAdapter having been created by an earlier first-page
			// parse, since only that branch creates them.
			ArrayList<House.TabHousesData> houses = h.data.products;
			list.addAll(houses);
			myAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取房源信息
	 * @param url 访问地址
	 * @param city 城市
	 * @param area 筛选值
	 * @param i 0为区域，1为类型，3为状态
	 */
	protected void getDataFromServer(String url, String city, String area,int i) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", city);
		if (i==0) {
			params.addBodyParameter("area", area);
		}else if (i==1) {
			params.addBodyParameter("category", area);
		}else if (i==3) {
			params.addBodyParameter("state", area);
		}
		
		utils.send(HttpMethod.POST,
				url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						lvList.onRefreshComplete(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (response.result.equals("没找到数据")) {
							list.clear();
							myAdapter.notifyDataSetChanged();
						}else {
							parseData(response.result,false);
						}
					}
				});
	}

	protected void getDataFromServer(String url, String city, String state,String state2) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("city", city);
		params.addBodyParameter("start", state);
		params.addBodyParameter("end", state2);
		
		utils.send(HttpMethod.POST,
				url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						lvList.onRefreshComplete(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (response.result.equals("没找到数据")) {
							list.clear();
							myAdapter.notifyDataSetChanged();
						}else {
							parseData(response.result,false);
						}
					}
				});
	}
	
	/**
	 * 获取房源信息
	 * @param url 访问地址
	 * @param city 城市
	 * @param area 区域
	 * @param category 类型
	 * @param start 起始
	 * @param end 终止
	 * @param state 状态
	 */
	private void getDataFromServer(String url, String city,
			String area,String category,String start,String end,String state) {
		// Sends all six filters as form body fields in a single POST.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("city",city);
		params.addBodyParameter("start",start);
		params.addBodyParameter("end",end);
		params.addBodyParameter("area",area);
		params.addBodyParameter("category",category);
		params.addBodyParameter("state",state);
		
		utils.send(HttpMethod.POST,
				url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						lvList.onRefreshComplete(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The refresh header is closed before the body is checked. A body of
						// exactly "没找到数据" empties the current list in place instead of being
						// parsed; this needs list and myAdapter from an earlier parse.
						lvList.onRefreshComplete(true);
						if (response.result.equals("没找到数据")) {
							list.clear();
							myAdapter.notifyDataSetChanged();
						}else {
							parseData(response.result,false);
						}
					}
				});
	}

	
	/**
	 * Reads the outer list and citys fields on every call, so rows reflect their current contents.
	 * One BitmapUtils per adapter loads row images and shows the default picture until each image
	 * arrives.
	 */
	public class MyAdapter extends BaseAdapter {
		BitmapUtils utils = new BitmapUtils(context);

		public MyAdapter() {
			// Load images default
			utils.configDefaultLoadingImage(R.drawable.pic_item_list_default);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TabHousesData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when convertView is null.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.list_news_item,
						null);

				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_address = (TextView) convertView.findViewById(R.id.address);
				holder.tv_sub = (TextView) convertView.findViewById(R.id.sub);
				holder.tv_person = (TextView) convertView.findViewById(R.id.person);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each item's fields fill the cached views, and the relative image URL gets SERVER_URL
			// prefixed. The price gets a per-square-metre suffix, so "25000" shows as "25000/㎡".
			TabHousesData item = getItem(position);
			holder.tv_name.setText(item.name);
			holder.tv_state.setText(item.state);
			holder.tv_price.setText(item.price+"/㎡");
			holder.tv_address.setText(citys+" "+item.area);
			//分佣返点
			if (item.commision==null||item.commision.trim().equals("")){
				// A null or blank commission writes empty text, which also clears text left over
				// from a recycled row.
				holder.tv_sub.setText("");
			}else {
				String sub = "分佣：<font color='red'>"+item.commision;
				holder.tv_sub.setText(Html.fromHtml(sub));
			}
			//意向客户人数
			String s = "意向客户<font color='red'>"+item.customer+"</font>人";
			// Html.fromHtml renders the customer count in red, and the count is inserted as-is.
			holder.tv_person.setText(Html.fromHtml(s));
			//填充图片
			utils.display(holder.ivPic, GlobalConstants.SERVER_URL+item.imgurl);
			return convertView;
		}

	}

	/**
	 * Caches the seven views of one list row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView ivPic;   //楼盘图片
		public TextView tv_name; //楼盘名字
		public TextView tv_state;//在售/待售
		public TextView tv_price;//楼盘均價
		public TextView tv_address;//地址
		public TextView tv_sub;   //分佣返点
		public TextView tv_person; //意向客户人数
	}

}
