/*
 * Server base address and relative endpoint paths for the network layer. Every path starts without
 * a slash and the base ends with one, so plain concatenation puts one separator between them. The
 * base already ends in a diary segment, so the works list resolves to diary/diary/work/list under
 * the host.
 */
package com.evrovex.diary.constants;

public class ApiConstants {

    /**
     * The trailing slash is the only separator when a path below is appended, so removing it would
     * run the last segment of the base into each path.
     */
    public static final String SERVER_BASE_URL = "https://api.app.example/diary/";
    public static final String INTERFACE_WORKS_LIST = "diary/work/list";
    public static final String INTERFACE_ACT_LIST = "diary/act/list";
    public static final String INTERFACE_CARE_STATE = "care/state/list";
    public static final String INTERFACE_EDIT_MY_TEMPLATE = "res/temp/my/list";
    public static final String SEARCH_DIARY = "search/result/list";
    public static final String INTERFACE_TASTE_LABEL = "taste/label/list";
    public static final String INTERFACE_DEVICES_LIST = "mem/imei/list";
    public static final String INTERFACE_ORDER_CREATE = "eshop/order/add";
    public static final String INTERFACE_ORDER_DETAIL = "eshop/order/detail";
    public static final String INTERFACE_ORDER_PRICE_CALCULATE = "eshop/order/price";
    public static final String INTERFACE_MY_ORDER = "eshop/order/list";
    public static final String LOGIN_DEVICE = "mem/imei/signout/encrypt";
    public static final String INTERFACE_GRADE_LIST = "mem/grade/list";
    public static final String INTERFACE_GRADE_USER = "mem/grade/user";
    public static final String INTERFACE_GRADE_CHANGE = "mem/grade/change";
    public static final String INTERFACE_GOODS_NUM_UPDATE = "eshop/order/up/num";
    public static final String CHECK_UPPER = "note/upper";

}
