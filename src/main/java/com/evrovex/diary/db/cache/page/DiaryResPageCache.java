/*
 * Records, for each section id and resource type, which page of that section's resource list has
 * been fetched, as a row of diary_res_page via ORMLite.
 */
package com.evrovex.diary.db.cache.page;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "diary_res_page")
public class DiaryResPageCache {

    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String id;//分区id
    @DatabaseField
    public String type;//类型  1:模板；2:字体；3:背景;4:音乐；5:贴边；6:贴纸；7:图章
    /**
     * The column default of 1 applies when the table is created; the constructor always sets page
     * explicitly.
     */
    @DatabaseField(defaultValue = "1")
    public int page;//请求到第几页的数据

    /**
     * @param id 资源id
     * @param type 类型  1:模板；2:字体；3:背景;4:音乐；5:贴边；6:贴纸；7:图章
     */
    public DiaryResPageCache(String id, String type, int page) {
        this.id = id;
        this.type = type;
        this.page = page;
    }

    public DiaryResPageCache() {

    }
}
