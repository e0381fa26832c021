/*
 * Holds four strings, a time, a topic id, content and an image, all set together by the single
 * constructor.
 */
package com.evrovex.diary.utils.rx;

/**
 * 日记详情页发朋友圈写瞬间页面发表后跳转参数
 */
public class WriteTopicEvent {

    public String addtime;
    public String topicid;
    public String content;
    public String img;

    /**
     * The time argument is stored in addtime.
     */
    public WriteTopicEvent(String time, String topicid, String content, String img) {
        this.addtime = time;
        this.topicid = topicid;
        this.content = content;
        this.img = img;
    }
}
