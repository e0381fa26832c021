package com.evrovex.diary.utils.rx;

/**
 * 我的贴纸资源页面点击资源文件图片的事件
 */
public class MyStickerItemSelectEvent {
}
