/*
 * Owns the local SQLite database through ORMLite. A fresh install gets every table from onCreate,
 * while a database stored at a lower version is brought forward by onUpgrade. onUpgrade walks a
 * chain of steps keyed on oldVersion, and most steps patch tables or columns and then bump
 * oldVersion so that the next step runs in the same call. Most column additions go through
 * updateColumn, which checks the table's current columns before it issues ALTER TABLE, so
 * repeating a step adds no column twice. Most steps catch and print their errors rather than
 * passing them to the caller.
 */
package com.evrovex.diary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.db.cache.page.DiaryResRequestCache;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
    // 数据库名称
    private static final String DATABASE_NAME = "diary";
    // 数据库版本
    private static final int DATABASE_VERSION = 24;

    /**
     * Opens the database named diary at version 24, creating it on first use, with the default
     * cursor factory because null is passed.
     */
    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opens the same database file using the context from DiaryApplication.getContext() instead of
     * a passed-in one.
     */
    public SQLiteHelperOrm() {
        super(DiaryApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only when no database file exists yet, so every table is created at the current
        // schema and onUpgrade is not called. A SQLException from any createTable stops the
        // remaining calls; it is printed and not rethrown.
        try {
            TableUtils.createTable(connectionSource, DiaryBgTable.class);
            TableUtils.createTable(connectionSource, DiaryStickerTable.class);
            TableUtils.createTable(connectionSource, DiaryTemplateTable.class);
            TableUtils.createTable(connectionSource, DiaryLaceTable.class);
            TableUtils.createTable(connectionSource, DiaryTable.class);
            TableUtils.createTable(connectionSource, DiaryResTable.class);
            TableUtils.createTable(connectionSource, StickerRecentUseTable.class);
            TableUtils.createTable(connectionSource, DiaryBookTable.class);
            TableUtils.createTable(connectionSource, DiaryExceptionTable.class);
            TableUtils.createTable(connectionSource, AddressTable.class);
            TableUtils.createTable(connectionSource, ChatContentTable.class);
            TableUtils.createTable(connectionSource, ChatContactTable.class);
            TableUtils.createTable(connectionSource, CustomBgTable.class);
            TableUtils.createTable(connectionSource, ArtistStickerTable.class);
            TableUtils.createTable(connectionSource, ArtistLaceTable.class);
            TableUtils.createTable(connectionSource, ArtistBgTable.class);
            TableUtils.createTable(connectionSource, ArtistDiaryTable.class);
            TableUtils.createTable(connectionSource, ArtistDiaryExceptionTable.class);
            TableUtils.createTable(connectionSource, ArtistCustomBgTable.class);
            TableUtils.createTable(connectionSource, MyFontTable.class);
            TableUtils.createTable(connectionSource, DiaryTemplateCache.class);
            TableUtils.createTable(connectionSource, DiaryBgCache.class);
            TableUtils.createTable(connectionSource, DiaryLaceCache.class);
            TableUtils.createTable(connectionSource, DiaryStickerCache.class);
            TableUtils.createTable(connectionSource, DiaryResPageCache.class);
            TableUtils.createTable(connectionSource, DiaryResRequestCache.class);
            // Unlike the calls above, this one does nothing if the table already exists.
            TableUtils.createTableIfNotExists(connectionSource, NoteDraftTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.error( "数据库升级");
        // Upgrading from 1 adds category_type and jumps straight to 3, so the version-2 step is
        // skipped and the version-3 step runs next. For example, the path runs 1 → 3 → 4 → … → 24.
        if (oldVersion == 1) {
            database.execSQL("alter table diarylace add category_type varchar default 0");
            oldVersion = 3;
        }

        // Adds renderimgList directly with ALTER TABLE, without the existence check that
        // updateColumn makes, then continues at step 3.
        if (oldVersion == 2) {
            // 日记模版表(新增renderimgList字段)
            database.execSQL("alter table diarytemplate add renderimgList varchar2(4000) default ''");
            // 日记内容表(新增renderimgList字段)
            database.execSQL("alter table diarytable add renderimgList varchar2(4000) default ''");
            oldVersion = 3;
        }

        if (oldVersion == 3) {
            version3AddField(database);
            oldVersion = 4;
        }

        // In steps 4 through 12, oldVersion is assigned outside the try, so the chain moves on
        // even when a table creation fails.
        if (oldVersion == 4) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, StickerRecentUseTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 5;
        }

        if (oldVersion == 5) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, DiaryBookTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 6;
        }

        if (oldVersion == 6) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, DiaryExceptionTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 7;
        }

        if (oldVersion == 7) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, ChatContentTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContactTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 8;
        }

        if (oldVersion == 8) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, AddressTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 9;
        }

        if (oldVersion == 9) {
            // Adds msg to chatcontent only if the table lacks it; the empty default is appended as
            // text.
            updateColumn(database,"chatcontent","msg","varchar2(4000)","");
            oldVersion = 10;
        }

        // Repeats the table creations of steps 4–9 and the msg column of step 9. Each call does
        // nothing when its table or column already exists, so databases that passed those steps
        // stay unchanged.
        if (oldVersion == 10) {
            try{
                //再次确认以上各表存在，不存在就创建。
                TableUtils.createTableIfNotExists(connectionSource, StickerRecentUseTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryBookTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryExceptionTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContentTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContactTable.class);
                TableUtils.createTableIfNotExists(connectionSource, AddressTable.class);
                updateColumn(database,"chatcontent","msg","varchar2(4000)","");
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 11;
        }

        if (oldVersion == 11) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, CustomBgTable.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            oldVersion = 12;
        }

        if (oldVersion == 12) {
            updateColumn(database,"diarytable", "type", "int", 0);
            oldVersion = 13;
        }

        // From this step on, oldVersion is bumped inside the try after all of the step's calls. If
        // any call throws, the version stays put, so the rest of this step and every later step
        // are skipped for the rest of this call.
        if (oldVersion == 13) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, ArtistStickerTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistLaceTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistBgTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistDiaryTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistDiaryExceptionTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistCustomBgTable.class);
                updateColumn(database, "diarytable", "tempid", "varchar2(4000)", "0");
                updateColumn(database, "diaryexceptiontable", "tempid", "varchar2(4000)", "0");
                updateColumn(database, "diarytemplate", "tempid", "varchar2(4000)", "0");
                oldVersion = 14;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 14) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, MyFontTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryTemplateCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryBgCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryLaceCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryStickerCache.class);
                oldVersion = 15;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 15) {
            try{
                //为当前数据库补齐缺少的 isMy 字段
                updateColumn(database, "diary_lace_cache", "isMy", "boolean", false);
                oldVersion = 16;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 16) {
            try{
                //为当前数据库补齐缺少的 originType 字段
                updateColumn(database, "diary_sticker_cache", "originType", "varchar2(4000)", false);
                updateColumn(database, "diarysticker", "diaryStickerItemArrayList", "varchar2(4000)", false);
                //迁移的时候清空 diarysticker 表数据(只做一次)
                if (Utils.getVersionCode(DiaryApplication.getContext()) == 4320 && !(boolean)SPUtils.get("clear_sticker_old_table", false)) {
                    // Passing true makes ORMLite ignore errors raised by the drop.
                    TableUtils.dropTable(connectionSource, DiaryStickerTable.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, DiaryStickerTable.class);
                    SPUtils.put("clear_sticker_old_table", true);
                }
                oldVersion = 17;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 17) {
            try{
                //为当前数据库补齐缺少的 discolor 字段
                updateColumn(database, "diary_sticker_cache", "discolor", "varchar2(4000)", "0");
                //迁移的时候清空 diarysticker 表数据(只做一次)
                if (Utils.getVersionCode(DiaryApplication.getContext()) == 4340 && !(boolean)SPUtils.get("clear_sticker_old_table", false)) {
                    TableUtils.dropTable(connectionSource, DiaryStickerTable.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, DiaryStickerTable.class);
                    SPUtils.put("clear_sticker_old_table", true);
                }
                oldVersion = 18;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 18) {
            try{
                TableUtils.createTableIfNotExists(connectionSource, DiaryResPageCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryResRequestCache.class);
                oldVersion = 19;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 19) {
            try{
                TableUtils.createTable(connectionSource, NoteDraftTable.class);
                oldVersion = 20;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (oldVersion == 20) {
            try{
                // For example, when page is absent this issues alter table diary_res_request add
                // page number default 1; count gets a default of 20 in the same way.
                updateColumn(database, "diary_res_request", "page", "number", 1);
                updateColumn(database, "diary_res_request", "count", "number", 20);
                oldVersion = 21;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (oldVersion == 21) {
            try{
                updateColumn(database, "diary_sticker_cache", "bgColor", "varchar2(4000)", "0");
                updateColumn(database, "diary_sticker_cache", "keep", "boolean", false);
                updateColumn(database, "diary_bg_cache", "keep", "boolean", false);
                oldVersion = 22;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (oldVersion == 22) {
            try{
                updateColumn(database, "diary_lace_cache", "vipFlag", "varchar2(4000)", "false");
                oldVersion = 23;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (oldVersion == 23) {
            try{
                updateColumn(database, "diarysticker", "brandPasterTypeId", "varchar2(4000)", false);
                oldVersion = 24;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // onUpgrade is only called with an oldVersion below 24, so this step runs only when step
        // 23 has just succeeded in the same call. It is the last step and does not bump
        // oldVersion.
        if (oldVersion == 24) {
            try{
                updateColumn(database, "notedraft", "title", "varchar2(4000)", false);
                updateColumn(database, "notedraft", "interest", "varchar2(4000)", false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Version-3 step: adds the size columns to the template and diary tables and type to diaryres,
     * all defaulting to 0. Each goes through updateColumn, so columns that already exist are left
     * alone.
     */
    void version3AddField(SQLiteDatabase database) {
        // 日记模版表(新增diaryWidth和diaryHeight字段)
        updateColumn(database,"diarytemplate", "diaryWidth", "number", 0);
        updateColumn(database,"diarytemplate", "diaryHeight", "number", 0);
        // 日记内容表(新增diaryWidth和diaryHeight字段)
        updateColumn(database,"diarytable", "diaryWidth", "number", 0);
        updateColumn(database,"diarytable", "diaryHeight", "number", 0);
        // 日记资源表(新增type字段)
        updateColumn(database,"diaryres", "type", "int", 0);
    }

    /*列不存在时添加该列*/
    public synchronized void updateColumn(SQLiteDatabase db, String tableName, String columnName, String columnType, Object defaultValue) {
        // A null database makes the call do nothing.
        if (db != null) {
            Cursor cursor = null;
            try {
                // One row at most is fetched because only the result's column names are read, and
                // those are available even when the table has no rows.
                cursor = db.rawQuery("SELECT * from " + tableName +" limit 1 ", null);
                if (null != cursor) {
                    boolean checkIsEx = false;
                    for(int i = 0; i < cursor.getColumnCount(); i++){
                        String colNameWithTable = cursor.getColumnName(i);
                        // The match ignores case, so an existing column named Type counts as type.
                        if(columnName.equalsIgnoreCase(colNameWithTable)){
                            checkIsEx = true;
                            break;
                        }
                    }
                    if(!checkIsEx){
                        // defaultValue becomes text by string concatenation: 0 gives default 0,
                        // false gives default false, and "0" gives default 0 without quotes.
                        db.execSQL("alter table " + tableName + " add " + columnName + " " + columnType
                                + " default " + defaultValue);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Any failure, such as a missing table, is logged and swallowed, so the calling
                // upgrade step carries on and still advances oldVersion.
                Log.i("aa",""+e);
                e.printStackTrace();
            }
        }
    }
}
