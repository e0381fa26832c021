/*
 * Process-wide key-value store for the template currently in use, keyed by KEY_TEMPLATE_ID and
 * KEY_TEMPLATE_BEAN. setMap replaces the whole map, and clearMap removes both keys and then drops
 * the map.
 */
package com.evrovex.diary.bean.common;

import java.util.HashMap;

public class TemplateDataBean {

    /**
     * 正在使用的模板id
     */
    public static final String KEY_TEMPLATE_ID = "template_id";
    /**
     * 存储模板数据
     */
    public static final String KEY_TEMPLATE_BEAN = "diaryTemplate";

    public static TemplateDataBean getInstance() {
        return HOLDER;
    }

    private static final TemplateDataBean HOLDER = new TemplateDataBean();

    //clearMap 之后为 null，getMap 此时返回空 map 以免空指针
    private HashMap<String, Object> mMap = new HashMap<>();

    /**
     * After clearMap this returns a new empty map on each call, so anything put into it is lost
     * until setMap installs a map again.
     */
    public HashMap<String, Object> getMap() {
        if(mMap==null){
            return new HashMap<>();
        }
        return mMap;
    }

    public void setMap(HashMap<String, Object> map) {
        mMap = map;
    }

    public void clearMap(){
        if(mMap!=null){
            mMap.remove(KEY_TEMPLATE_ID);
            mMap.remove(KEY_TEMPLATE_BEAN);
            mMap=null;
        }
    }
}
