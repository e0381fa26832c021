/*
 * Maps a chat contact entry to the ORMLite table "chatcontact". It stores a roomId, a username,
 * userimg and chatuserid, a myuserid, an addtime and content string, and an int msgnum, under a
 * generated key. The constructor copies its eight arguments in order.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chatcontact")
public class ChatContactTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String roomId;
    @DatabaseField
    public String username;
    @DatabaseField
    public String userimg;
    @DatabaseField
    public String chatuserid;
    @DatabaseField
    public String myuserid;
    @DatabaseField
    public String addtime;
    @DatabaseField
    public String content;
    /**
     * Nothing in this class changes msgnum after construction. Any new count has to be set by the
     * caller and saved with an update.
     */
    @DatabaseField
    public       int msgnum;

    /**
     * ORMLite needs this no-argument constructor to build objects from stored rows.
     */
    public ChatContactTable() {
        super();
    }

    public ChatContactTable(String roomId, String username, String userimg, String chatuserid, String myuserid, String addtime, String content, int msgnum) {
        super();
        this.roomId                      = roomId;
        this.username                      = username;
        this.userimg                       = userimg;
        this.chatuserid                    = chatuserid;
        this.myuserid                      = myuserid;
        this.addtime                       = addtime;
        this.content                       = content;
        this.msgnum                        = msgnum;
    }
}
