/*
 * Describes an ORMLite row for the recentusesticker table, which holds a sticker's id, type, name,
 * category, two image signs and size, built from either a DiaryStickerItem or a DiaryStickerCache
 * entry.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;

/**
 * 贴纸最近使用表
 */
@DatabaseTable(tableName = "recentusesticker")
public class StickerRecentUseTable {
    /**
     * ORMLite assigns this local key on insert. It is separate from id, which has no unique
     * constraint, so one sticker id may appear in several rows.
     */
    @DatabaseField(generatedId = true)
    public long table_id; // 本地id
    @DatabaseField
    public String id; // 素材ID
    @DatabaseField
    public String type; // 素材type
    @DatabaseField
    public String name; // 素材名称
    @DatabaseField
    public String category; // 所属标签类别
    @DatabaseField
    public String imageSign; // 素材标示
    @DatabaseField
    public String imageSign2; // 素材标示

    @DatabaseField
    public float width;// 宽度
    @DatabaseField
    public float height;// 高度
    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public StickerRecentUseTable() {
    }
    public StickerRecentUseTable(DiaryStickerItem stickerItem ) {
        this.id = stickerItem.id;  // 素材ID
        this. type = stickerItem.type; // 素材type
        this.name = stickerItem.name; // 素材名称
        this.category = stickerItem.category; // 所属标签类别
        this.imageSign = stickerItem.imageSign; // 素材标示
        this.imageSign2 = stickerItem.imageSign2; // 素材标示

        this.width = stickerItem.width;// 宽度
        this.height = stickerItem.height;// 高度
    }
    /**
     * Maps cache fields onto the columns: resid to id, key to type, resname to name, value to
     * category, and resimg into both imageSign and imageSign2.
     */
    public StickerRecentUseTable(DiaryStickerCache stickerItem ) {
        this.id = stickerItem.resid;  // 素材ID
        this. type = stickerItem.key; // 素材type
        this.name = stickerItem.resname; // 素材名称
        this.category = stickerItem.value; // 所属标签类别
        this.imageSign = stickerItem.resimg; // 素材标示
        this.imageSign2 = stickerItem.resimg; // 素材标示

        this.width = stickerItem.width;// 宽度
        this.height = stickerItem.height;// 高度
    }
}
