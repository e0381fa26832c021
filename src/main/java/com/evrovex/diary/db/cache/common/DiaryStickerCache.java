/*
 * Holds one sticker or emoji resource as a row of diary_sticker_cache via ORMLite; originType
 * tells the two kinds apart, and key and value carry the emoji mapping. Every data field here is
 * annotated, bgColor included, so all of them survive a reload, and table_id is generated on
 * insert.
 */
package com.evrovex.diary.db.cache.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "diary_sticker_cache")
public class DiaryStickerCache {
	@DatabaseField(generatedId = true)
	public long table_id;
	/**数据库update的时间*/
	@DatabaseField
	public long updateTime;
	//以下为请求该类数据时返回值对应的Model中的字段
	@DatabaseField
	public String resid;
	@DatabaseField
	public String resimg;
	@DatabaseField
	public String resname;
	@DatabaseField
	public String isnew;
	@DatabaseField
	public String tips;
	@DatabaseField
	public float width;
	@DatabaseField
	public float height;
    @DatabaseField
    public String key;//表情贴纸对应的key
	@DatabaseField
	public String originType;//1： 贴纸 2： 表情
    @DatabaseField
    public String value;//表情贴纸对应的value
	@DatabaseField
	public String isclassic;
	@DatabaseField
	public String discolor;
	/**是否下载过*/
	@DatabaseField
	public boolean isDownload;
	@DatabaseField
	public boolean keep;
    @DatabaseField
    public String bgColor;

    /**
     * Outside this setter and direct field access, nothing sets bgColor; the full constructor
     * leaves it null.
     */
    public void setBgColor(String color){
        bgColor=color;
    }

    public String getBgColor(){
        return bgColor;
    }

	/**
	 * ORMLite instantiates loaded rows through this constructor.
	 */
	public DiaryStickerCache() {
		
	}

	public DiaryStickerCache(String resid, String resimg, String resname, String isnew, String tips, float witch,
			float height, String key, String originType, String value, String isclassic, String discolor, boolean isDownload, boolean keep) {
		super();
		this.resid = resid;
		this.resimg = resimg;
		this.resname = resname;
		this.isnew = isnew;
		this.tips = tips;
		// The witch parameter is what becomes width.
		this.width = witch;
		this.height = height;
        this.key = key;
        this.originType = originType;
        this.value = value;
		this.isclassic = isclassic;
		this.discolor = discolor;
		this.isDownload = isDownload;
		this.keep = keep;
	}

}
