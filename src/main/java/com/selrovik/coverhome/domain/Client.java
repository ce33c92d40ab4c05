/*
 * One customer as parsed from the server reply; ClientView passes name and phonenumber on to
 * Report.
 */
package com.selrovik.coverhome.domain;

/**
 * 客户
 */
public class Client {
	public int id;
	public String name;
	public String phonenumber;
	public String address;
	public String price;
	public String type;
	public String area;
	/** 跟进记录，逗号分隔 */
	public String followup;
}
