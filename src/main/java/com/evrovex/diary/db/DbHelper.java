/*
 * Provides generic ORMLite operations for any entity class T, such as insert, exists check,
 * conditional insert, query, delete and update. Each method opens a new SQLiteHelperOrm, gets a
 * DAO for the entity class, runs one operation and closes the helper in finally, so no connection
 * or state carries over between calls. SQLException is printed and swallowed, and failure shows up
 * as -1, false or an empty list rather than an exception. Methods that take an entity get its
 * class from t.getClass(), so a null entity throws NullPointerException, which the catch does not
 * handle.
 */
package com.evrovex.diary.db;

import android.content.ContentValues;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbHelper<T> {

    /**
     * 添加对象
     */
    public int create(T t){

        // dao.create returns the number of rows inserted, 1 on success. For generated-id tables,
        // ORMLite also writes the new table_id back into t.
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            @SuppressWarnings("unchecked")
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(t.getClass());
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        // Reached only after a SQLException.
        return -1;
    }

    /**
     * 特定字段名和字段相等时查询数据个数的方法
     */
    public boolean exists(T t , Map<String, Object> fieldValues){
        // Only the class of t is used. Its field values play no part in the match, which comes
        // from fieldValues alone.
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        int count = 0;
        List<T> list = null;
        try {
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(t.getClass());
            // Loads every matching row only to test whether there are any, so the cost grows with
            // the number of matches.
            list = dao.queryForFieldValues(fieldValues);
            count = list.size();
            if(count > 0){
                return true;
            }
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        // Also returned after a SQLException, so a failed query looks the same as no match.
        return false;
    }

    /**
     * 如果不存在则添加
     */
    public int createIfNotExists(T t, Map<String, Object> fieldValues){
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            @SuppressWarnings("unchecked")
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(t.getClass());
            int size = dao.queryForFieldValues(fieldValues).size();
            // Inserts only when no row matches fieldValues. The fields of t are not part of that
            // match, so t may hold values that differ from the rows checked.
            if(size < 1){
                return dao.create(t);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        // Returns -1 both when a matching row already exists and when a SQLException occurs, so -1
        // alone does not tell these cases apart.
        return -1;
    }

    /**
     * 按条件查找
     */
    public List<T> queryForEq(Class<T> clazz , String keyStr , Object value){
        // keyStr is a column name. An empty list is returned both for no match and after a
        // SQLException.
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(clazz);
            return dao.queryForEq(keyStr, value);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        return new ArrayList<>();
    }
    /**
     * 移除单个对象
     */
    public int remove(T t){
        // ORMLite deletes by the entity's id field, so t must carry the table_id of the stored
        // row. The result is the number of rows deleted.
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(t.getClass());
            return dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        return -1;
    }
    /**
     * 更新数据库
     */
    public int update(Class<T> clazz , ContentValues contentValues , String fieldName , Object fieldValue){
        // Every key in contentValues must be a column name. For example, {msgnum: 0} with
        // fieldName "roomId" and fieldValue "r1" sets msgnum to 0 on every row whose roomId is
        // "r1" and returns how many rows changed.
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            // No cast is needed here because clazz is already typed Class<T>.
            Dao<T, ?> dao = mHelper.getDao(clazz);
            UpdateBuilder<T, ?> ub=dao.updateBuilder();
            Where<T, ?> where = ub.where();
            where.eq(fieldName, fieldValue);
            Set<String> keys = contentValues.keySet();
            for (String key : keys) {
                Object value = contentValues.get(key);
                ub.updateColumnValue(key, value);
            }
            return ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        return -1;
    }

    /**
     * Writes every column of t to the row with the same id field and returns the number of rows
     * updated; the result is 0 if no row has that id.
     */
    public int update(T t){
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(t.getClass());
            return dao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        return -1;
    }

    /**
     * Loads the whole table into memory. An empty list means either the table is empty or a
     * SQLException occurred.
     */
    public List<T> queryForAll (Class<T> clazz){
        SQLiteHelperOrm mHelper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = (Dao<T, ?>) mHelper.getDao(clazz);
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(mHelper != null){
                mHelper.close();
            }
        }
        return new ArrayList<>();
    }
}
