/*
 * Unlike its neighbours, holds busMsg and busCode at the top level, with a purchaseList of
 * DataChildBean items carrying four strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class PurchasedTemplateEntity {

	public String busMsg;
	public String busCode;
	public List<DataChildBean> purchaseList;

	public static class DataChildBean {

		public String cate;
		public String img;
		public String relaCode;
		public String title;
	}
}
