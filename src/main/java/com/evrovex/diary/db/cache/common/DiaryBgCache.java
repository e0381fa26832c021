/*
 * Maps one downloadable diary background from the resource request onto a row of the
 * diary_bg_cache table through ORMLite annotations. table_id is generated on insert, and
 * updateTime records when the row was written. layoutType has no @DatabaseField, so it lives only
 * in memory, and every row loaded from the table reads back as COMMON. The int-mode constructor
 * sets layoutType to one of the three constants for entries that are not server backgrounds.
 */
package com.evrovex.diary.db.cache.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "diary_bg_cache")
public class DiaryBgCache implements Serializable{
	@DatabaseField(generatedId = true)
	public long table_id;
	public int layoutType = DiaryBgCache.COMMON;
	/**数据库update的时间*/
	@DatabaseField
	public long updateTime;
	//以下为请求该类数据时返回值对应的Model中的字段
	@DatabaseField
	public String id;
	@DatabaseField
	public String author;
	@DatabaseField
	public String backgroundColor;
	@DatabaseField
	public String bodyImageSign;
	@DatabaseField
	public String category;
	@DatabaseField
	public String download;
	@DatabaseField
	public String footImageSign;
	@DatabaseField
	public String footRate;
	@DatabaseField
	public String headImageSign;
	@DatabaseField
	public String headRate;
	@DatabaseField
	public String imageSign;
	@DatabaseField
	public String imageSign2;
	@DatabaseField
	public String intro;
	@DatabaseField
	public String isNew;
	@DatabaseField
	public String name;
	@DatabaseField
	public String onlyId;
	@DatabaseField
	public String price;
	@DatabaseField
	public String size;
	@DatabaseField
	public String sort;
	@DatabaseField
	public String type;
	/**解锁方式**/
	@DatabaseField
	public String unlockType;
	/**是否下载过*/
	@DatabaseField
	public boolean isDownload;
	@DatabaseField
	public boolean isChecked;
	@DatabaseField
	public boolean keep;
	
	/**
	 * These are the values layoutType takes; within this class only layoutType and the mode
	 * constructor use them.
	 */
	public static final int COMMON = 0;
	public static final int COLOR_BG = 1;
	public static final int CUSTOM_BG = 2;
	
	/**
	 * ORMLite builds each loaded row through this no-argument constructor and then fills the
	 * annotated fields.
	 */
	public DiaryBgCache() {

	}
	
	/**
	 * Builds an entry that carries only a layout kind; every data field stays null, false or 0.
	 */
	public DiaryBgCache(int mode){
		super();
		this.layoutType = mode;
	}

	/**
	 * Copies the server model fields one to one; table_id, updateTime and layoutType keep their
	 * defaults of 0, 0 and COMMON.
	 */
	public DiaryBgCache(String id, String author, String backgroundColor, String bodyImageSign, String category, String download,
			String footImageSign, String footRate, String headImageSign, String headRate, String imageSign,String imageSign2,
			String intro, String isNew,String name, String onlyId, String price, String size,
			String sort, String type, String unlockType, boolean isDownload,boolean isChecked,boolean keep) {
		super();
		this.id = id;
		this.author = author;
		this.backgroundColor = backgroundColor;
		this.bodyImageSign = bodyImageSign;
		this.category = category;
		this.download = download;
		this.footImageSign = footImageSign;
		this.footRate = footRate;
		this.headImageSign = headImageSign;
		this.headRate = headRate;
		this.imageSign = imageSign;
		this.imageSign2 = imageSign2;
		this.intro = intro;
		this.isNew = isNew;
		this.name = name;
		this.onlyId = onlyId;
		this.price = price;
		this.size = size;
		this.sort = sort;
		this.type = type;
		this.unlockType = unlockType;
		this.isDownload = isDownload;
		this.isChecked = isChecked;
		this.keep = keep;
	}


}
