/*
 * Nested model of one page of house listings: data holds the city, the address of the next page
 * and that page's products, and each TabHousesData holds display strings such as price, commission
 * and image URL.
 */
package com.selrovik.coverhome.domain;

import java.util.ArrayList;

/**
 * 房源列表的一页
 */
public class House {
	public HouseData data;

	public static class HouseData {
		/** 城市 */
		public String title;
		/** 下一页的地址，没有下一页时为空 */
		public String more;
		public ArrayList<TabHousesData> products;
	}

	public static class TabHousesData {
		public String name;
		public String state;
		public String price;
		public String area;
		/** 分佣 */
		public String commision;
		/** 意向客户人数 */
		public String customer;
		public String imgurl;
		public String detailurl;
		/** 销售电话，逗号分隔 */
		public String pnum;
	}
}
