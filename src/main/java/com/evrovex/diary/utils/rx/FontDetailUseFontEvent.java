/*
 * Event object wrapping one FontListEntity.DataBean reference; it has the same shape as
 * FontDetailUseFontEventForEditDiary.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.FontListEntity;

//点击应用按钮使用字体  编辑日记使用这个事件
public class FontDetailUseFontEvent {
    public FontListEntity.DataBean fontBean;

    public FontDetailUseFontEvent(FontListEntity.DataBean fontBean) {
        this.fontBean = fontBean;
    }
}
