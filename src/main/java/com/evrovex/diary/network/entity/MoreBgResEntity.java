/*
 * Holds a result code and message, a deprecated total, a list of DataBean resources and a list of
 * TagBean entries; both nested types implement Serializable, so their instances can go through
 * Java object serialization.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MoreBgResEntity {

	public String reCode;
	public String reMsg;

	/**
	 * Marked deprecated, so code that reads or writes total gets a compiler warning.
	 */
	@Deprecated
	public int total;
	public List<DataBean> data;

	public List<TagBean> tag;

	public static class TagBean implements Serializable {
		public String key;
		public String value;
		public String isclassic;

		/**
		 * TagBean has only this three-argument constructor, so new TagBean() does not compile.
		 */
		public TagBean(String key, String value, String isclassic) {
			this.key = key;
			this.value = value;
			this.isclassic = isclassic;
		}
	}

	public static class DataBean implements Serializable {
		public String headimg;
		public String footimg;

		public String download;
		public String resid;
		public String resimg;
		public String isnew;
		public String bodyimg;
		public String resname;

		public String filesize;
		public boolean keep;

	}
}
