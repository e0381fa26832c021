package com.evrovex.diary.network.entity;

/**
 * Result of publishing a note: its id and how many notes the user has.
 */
public class ReleaseNoteEntity extends BaseEntity {
    private String nid;
    private String noteNum;

    public String getNid() {
        return nid;
    }

    public String getNoteNum() {
        return noteNum;
    }
}
