/*
 * Event object wrapping one FontListEntity.DataBean; being a separate class from
 * FontDetailUseFontEvent, subscribers can tell the two apart by type.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.FontListEntity;

//点击应用按钮使用字体  笔记界面使用这个事件
public class FontDetailUseFontEventForEditDiary {
    public FontListEntity.DataBean fontBean;

    public FontDetailUseFontEventForEditDiary(FontListEntity.DataBean fontBean) {
        this.fontBean = fontBean;
    }
}
