package com.evrovex.diary.utils;

/**
 * 为了增加统计信息
 */
public class StaticForUtil {

    /**
     * Values for the scene argument of addAction. These fields are not final, so they can be
     * reassigned at runtime.
     */
    public static String SCENE_HOME = "first_recome"; // 首次进入的场景
    public static String SCENE_ATTENTION = "care_state"; // 关注页面的场景
    public static String SCENE_DETAIL_DIARY = "diary_detail"; // 日志详情的场景
    public static String SCENE_DETAIL_NOTE = "note_detail"; // 随笔详情的场景

    /**
     * Values for the cate argument of addAction.
     */
    public static String CATE_DIARY = "diary"; // 日志
    public static String CATE_NOTE = "note"; // 随笔

    /**
     * Values for the action argument of addAction.
     */
    public static String ACTION_ENTER = "enter"; // 进入
    public static String ACTION_QUIT = "quit"; // 退出
    public static String ACTION_DETAILPAGE_SHOW = "detailPageShow"; // 详情
    public static String ACTION_LIKE = "like"; // 点赞
    public static String ACTION_DISLIKE = "dislike"; // 取消点赞
    public static String ACTION_DURATION = "duration"; // 时长
    public static String ACTION_FOLLOW = "follow"; // 关注
    public static String ACTION_SHOW = "show"; // 展示
    public static String ACTION_COLLECT = "collect"; // 点击日志私密项的收藏
    public static String ACTION_SHARE = "share"; // 点击日志私密项的分享

    /**
     * 埋点，目前不做任何处理
     * @param cate // 不同的模块 例如日志／随笔
     * @param action //这个场景下的行为
     * @param scene // 不同的场景 首次进入／关注页／点击进入日志详情
     * @param value // 行为对应的值
     */
    public static void addAction(String cate, String action, String scene, String value) {
    }
}
