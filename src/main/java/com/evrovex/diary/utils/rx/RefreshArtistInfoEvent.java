/*
 * Event object carrying user id, nick, header and sign strings plus a care flag.
 */
package com.evrovex.diary.utils.rx;

/**
 * 修改创作者个人信息后的事件
 */
public class RefreshArtistInfoEvent {
    public String header;
    public String nick;
    public String sign;
    public String userid;

    public boolean care;

    /**
     * Parameters run userid, nick, header, sign, care, unlike the field order, so match arguments
     * by name.
     */
    public RefreshArtistInfoEvent(String userid, String nick, String header, String sign, boolean care) {
        this.userid = userid;
        this.nick = nick;
        this.sign = sign;
        this.header = header;
        this.care = care;
    }
}
