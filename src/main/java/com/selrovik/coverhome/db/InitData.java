/*
 * Its only constructor takes a Context and does no work.
 */
package com.selrovik.coverhome.db;

import android.content.Context;

/**
 * 初始化数据库：房源数据都从服务器取，本地没有要建的表
 */
public class InitData {
	public InitData(Context context) {
	}
}
