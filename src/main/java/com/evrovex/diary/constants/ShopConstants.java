package com.evrovex.diary.constants;

public class ShopConstants {

    /**
     * Key under which one of the TYPE_* values below is stored.
     */
    public static final String TYPE = "type";          //store type. Print or Product
    public static final String TYPE_PRINT = "print";          //store type. Print or Product
    public static final String TYPE_MATERIAL = "material";
    public static final String TYPE_ALL = "all";
    public static final String KEY_SEARCH = "search_text";
    public static final String KEY_HOT = "key_hot";
    public static final String IS_FIRST = "is_first";
}
