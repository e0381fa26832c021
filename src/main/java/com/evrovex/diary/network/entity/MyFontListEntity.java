/*
 * Holds a result code, message, total and a list of serializable DataBean font entries, which can
 * be built empty or copied from a MyFontTable.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.db.MyFontTable;

import java.io.Serializable;
import java.util.List;

public class MyFontListEntity implements Serializable {
	public String reCode;
	public String reMsg;
	public int total;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		public String desc;
		public String name;
		public String fid;
		public String img;
		public boolean isDownload;
		public boolean isDownloading;
		public String fmd5;

		public DataBean() {

		}

		/**
		 * Copies desc, fid, img, name and fmd5 from myFontTable, which must not be null;
		 * isDownload and isDownloading are left false.
		 */
		public DataBean(MyFontTable myFontTable) {
			this.desc = myFontTable.desc;
			this.fid = myFontTable.fid;
			this.img = myFontTable.img;
			this.name = myFontTable.name;
			this.fmd5 = myFontTable.fmd5;
		}
	}
}
