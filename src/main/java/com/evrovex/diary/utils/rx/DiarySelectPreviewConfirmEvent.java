/*
 * Event object holding a list of ShopBgItemDetailBean.DiaryBean items; the list is stored by
 * reference, so later changes to it remain visible to receivers.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;

import java.util.List;

//多选日记详情页使用这个事件
public class DiarySelectPreviewConfirmEvent {
    public List<ShopBgItemDetailBean.DiaryBean> list;

    public DiarySelectPreviewConfirmEvent(List<ShopBgItemDetailBean.DiaryBean> list) {
        this.list = list;
    }
}
