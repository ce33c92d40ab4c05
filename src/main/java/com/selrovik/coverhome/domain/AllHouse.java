/*
 * Plain public fields for one house search hit; ListViewAdapter shows name.
 */
package com.selrovik.coverhome.domain;

/**
 * 搜索到的楼盘
 */
public class AllHouse {
	public String name;
	public String pnum;
	public String detailurl;
}
