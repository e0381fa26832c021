/*
 * Event object carrying an int type meant to be SALE, CHECK or DRAFT (0, 1, 2); the constructor
 * does not enforce that range.
 */
package com.evrovex.diary.utils.rx;

/***
 * 这个事件为创作者更新数据的时候会用到
 */
public class RefreshArtistEvent {
    public final static int SALE = 0;//在售
    public final static int CHECK = 1;//审核
    public final static int DRAFT = 2;//草稿

    //这个用来区分更新的是在售，审核还是草稿,分别对应上面的变量值
    public int type;

    public RefreshArtistEvent(int type) {
        this.type = type;
    }
}
