/*
 * One parsed server reply; each page reads only its own list, and the house list is reachable only
 * through its getter.
 */
package com.selrovik.coverhome.domain;

import java.util.ArrayList;

/**
 * 服务器返回的列表
 */
public class InfoList {
	public ArrayList<Client> clientList;
	/** 报备的订单 */
	public ArrayList<Transactions> transactionsList;
	private ArrayList<AllHouse> allHouseList;

	public ArrayList<AllHouse> getAllHouseList() {
		return allHouseList;
	}
}
