package com.selrovik.coverhome.domain;

/**
 * 报备的订单
 */
public class Transactions {
	public String house;
	/** 定金 */
	public String money;
	public String ordertime;
	public String clientname;
	public String clientpho;
	/** 00待报备 0待带看 1有效期内 2已成交 3已过期 22上数待审核 222合同修改待审核 */
	public String paystate;
	/** 剩余天数 */
	public String residue;
}
