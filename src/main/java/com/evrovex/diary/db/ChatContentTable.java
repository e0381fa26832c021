/*
 * Maps one chat message to the ORMLite table "chatcontent". Each row has a generated key, a room
 * id, a chat_index, the sender and user ids, an addtime, content, an int state and a msg string.
 * The constructor sets every column except isShowTime.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chatcontent")
public class ChatContentTable {

    /**
     * This is stored as a column, but the constructor never sets it. New rows are therefore saved
     * as false unless the caller sets it before insert.
     */
    @DatabaseField
    public boolean isShowTime;
    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String roomId;
    /**
     * Stored as given. Nothing here makes it unique within a roomId or fills it automatically.
     */
    @DatabaseField
    public int    chat_index;
    @DatabaseField
    public String username;
    @DatabaseField
    public String userimg;
    @DatabaseField
    public String chatuserid;
    @DatabaseField
    public String fromuserid;
    @DatabaseField
    public String myuserid;
    @DatabaseField
    public String addtime;
    @DatabaseField
    public String content;
    /**
     * The constructor stores any int state the caller passes; no range is checked.
     */
    @DatabaseField
    public       int state;
    @DatabaseField
    public String  msg;

    /**
     * ORMLite needs this no-argument constructor when it reads rows back.
     */
    public ChatContentTable() {
        super();
    }

    public ChatContentTable(String roomId, int chat_index, String username, String userimg, String chatuserid, String fromuserid, String myuserid, String addtime, String content, int state, String msg) {
        super();
        this.roomId                      = roomId;
        this.chat_index                  = chat_index;
        this.username                      = username;
        this.userimg                       = userimg;
        this.chatuserid                    = chatuserid;
        this.fromuserid                    = fromuserid;
        this.myuserid                      = myuserid;
        this.addtime                       = addtime;
        this.content                       = content;
        this.state                         = state;
        this.msg                           = msg;

    }
}
