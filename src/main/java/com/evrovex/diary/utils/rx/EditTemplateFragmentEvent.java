/*
 * Event object with an int type and a string-keyed map of extra values. The one-argument
 * constructor keeps a fresh empty map, while the two-argument constructor and setMap replace it
 * with the caller's map, which may be null.
 */
package com.evrovex.diary.utils.rx;

import java.util.HashMap;

/***
 * 模板详情页信息内容
 */
public class EditTemplateFragmentEvent {
    public final static String KEY_DEFAULT = "key_default";

    /**
     * 关闭模板详情页发出的关闭模板编辑页面的标记
     */
    public final static int FINISH_ACTIVITY = 1;


    /**
     * Starts at 0, which differs from FINISH_ACTIVITY (1).
     */
    private int mType = 0;
    private HashMap<String, Object> mMap = new HashMap<>();

    public EditTemplateFragmentEvent(int type) {
        mType = type;
    }

    public EditTemplateFragmentEvent(int type, HashMap<String, Object> map) {
        mType = type;
        mMap = map;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public HashMap<String, Object> getMap() {
        return mMap;
    }

    public void setMap(HashMap<String, Object> map) {
        mMap = map;
    }

    /**
     * Skips the clear when the map is null; otherwise it empties the stored instance, which is the
     * caller's own map if one was passed in.
     */
    public void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }
}
