/*
 * Persists paging state for resource requests in diary_res_request, one row per section id:
 * whether all pages have been fetched, when the last request ran, and the page and count reached.
 */
package com.evrovex.diary.db.cache.page;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 背景，图章等资源的请求数据的分页信息缓存
 */
@DatabaseTable(tableName = "diary_res_request")
public class DiaryResRequestCache {

    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String id;//分区id
    @DatabaseField
    public boolean isRequestFull;//请求数据是否请求满了
    @DatabaseField//上次请求的时间
    public long lastRequestTime;
    @DatabaseField//当前请求过第几页
    public int page;
    @DatabaseField
    public int count;

    /**
     *
     * @param id 资源id
     */
    public DiaryResRequestCache(String id, boolean isRequestFull, long time) {
        // This constructor leaves page and count at 0, recording only whether the section is full
        // and when it was last requested.
        this.id = id;
        this.isRequestFull = isRequestFull;
        this.lastRequestTime = time;
    }

    public DiaryResRequestCache(String id, boolean isRequestFull, long lastRequestTime, int requestPage, int count) {
        this.id = id;
        this.isRequestFull = isRequestFull;
        this.lastRequestTime = lastRequestTime;
        this.page = requestPage;
        this.count = count;
    }

    /**
     * ORMLite builds loaded rows through this constructor before filling the annotated fields.
     */
    public DiaryResRequestCache() {

    }
}
