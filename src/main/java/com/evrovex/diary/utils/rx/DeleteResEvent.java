/*
 * Event object holding an int type and a list of id strings; the list reference is kept as passed,
 * not copied.
 */
package com.evrovex.diary.utils.rx;

import java.util.ArrayList;

/**
 * 删除相关资源文件，type为调用方式，ids中的id保存文件的绝对路径
 */
public class DeleteResEvent {
    public int type;
    public ArrayList<String> ids;

    public DeleteResEvent(int type, ArrayList<String> ids) {
        this.type = type;
        this.ids = ids;
    }
}
