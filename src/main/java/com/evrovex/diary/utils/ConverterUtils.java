/*
 * Copies values between database cache beans and the adapter item types used for stickers,
 * backgrounds and laces. It also converts between the video editor's EffectText and VideoFontBean,
 * which holds the same text-effect values. Every method is a stateless, field-by-field copy with
 * no null checks, so a null argument throws NullPointerException at the first field read. The two
 * video methods form a pair: VideoFontSerialize builds a bean from an EffectText, and
 * VideoFontDeSerialize builds a new EffectText from that bean.
 */
package com.evrovex.diary.utils;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.effect.EffectText;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.bean.video.font.VideoFontBean;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;

/**
 * 缓存对象与通用对象之间的转换
 */
public class ConverterUtils {

    /**
     * 贴纸相关内存对象的转换
     */
    public static DiaryStickerItem stickerCache2Common(DiaryStickerCache bean) {
        // Arguments are positional. resimg fills the two slots after value, and the two slots
        // after discolor get 0. Reordering the constructor's parameters can shift values without a
        // compile error wherever neighbouring parameters share a type.
        return new DiaryStickerItem(bean.resid, bean.key, bean.originType, bean.resname, bean.value, bean.resimg, bean.resimg, bean.discolor, 0, 0, bean.isDownload, bean.keep);
    }

    /**
     * 背景相关内存对象的转换
     */
    public static DiaryBgItem bgCache2Common(DiaryBgCache bean) {
        // Passes 23 cache fields, from author through isChecked, in the order the DiaryBgItem
        // constructor takes them. A field added to both types must be inserted here at the
        // matching position.
        return new DiaryBgItem(bean.author, bean.backgroundColor, bean.bodyImageSign, bean.category, bean.download, bean.footImageSign, bean.footRate, bean.headImageSign, bean.headRate, bean.id, bean.imageSign, bean.imageSign2, bean.intro, bean.isNew, bean.name, bean.onlyId, bean.price, bean.size, bean.sort, bean.type, bean.unlockType, bean.isDownload, bean.isChecked);
    }

    /**
     * 花边相关内存对象的转换
     */
    public static DiaryLaceItem laceCache2Common(DiaryLaceCache bean) {
        // Passes 18 cache fields, ending with isDownload, isChecked and category_type, in the
        // DiaryLaceItem constructor's order.
        return new DiaryLaceItem(bean.id, bean.sort, bean.onlyId, bean.name, bean.imageSign, bean.imageSign2, bean.intro, bean.unlockType, bean.price, bean.iconSign, bean.download, bean.author, bean.size, bean.isNew, bean.type, bean.isDownload, bean.isChecked, bean.category_type);
    }

    /**
     * Video类型文本对象的正反序列化
     */
    public static VideoFontBean VideoFontSerialize(EffectText bean) {
        // Values that EffectText exposes only through getters are read through them: resId, path,
        // viewId, animation type, paster readiness and the four ratios. All other values are read
        // as public fields, and the final argument is always the constant true.
        return new VideoFontBean(
                bean.getResId(),
                bean.getPath(),
                bean.getViewId(),
                bean.getAnimationType(),
                bean.isPasterReady(),
                bean.name,
                bean.width,
                bean.height,
                bean.start,
                bean.end,
                bean.y,
                bean.x,
                bean.rotation,
                bean.duration,
                bean.kernelFrame,
                bean.frameArry,
                bean.timeArry,
                bean.getXRatio(),
                bean.getYRatio(),
                bean.getWidthRatio(),
                bean.getHeightRatio(),
                bean.mirror,
                bean.isTrack,
                bean.textAlignment,
                bean.text,
                bean.textBmpPath,
                bean.textWidth,
                bean.textHeight,
                bean.textColor,
                bean.dTextColor,
                bean.textStrokeColor,
                bean.dTextStrokeColor,
                bean.font,
                bean.hasStroke,
                bean.hasLabel,
                bean.textLabelColor,
                bean.mBackgroundBmp,
                bean.mBackgroundBmpPath,
                bean.mTextSize,
                bean.mTextPaddingX,
                bean.mTextPaddingY,
                bean.mTextAlignment,
                bean.needSaveBmp,
                bean.mTextMaxLines,
                true);
    }

    /**
     * Video类型文本对象的正反序列化
     */
    public static EffectText VideoFontDeSerialize(Context context, VideoFontBean bean) {
        // The EffectText is created with an empty string argument and then filled from the bean.
        // Getter names with an m prefix, such as getmAnimationType, getmXRatio and getmTextSize,
        // return the values that VideoFontSerialize took from the matching EffectText members.
        EffectText videoFont = new EffectText("");
        videoFont.setResId(bean.getResId());
        videoFont.setViewId(bean.getViewId());
        videoFont.setAnimationType(bean.getmAnimationType());
        videoFont.name = bean.getName();
        videoFont.width = bean.getWidth();
        videoFont.height = bean.getHeight();
        videoFont.start = bean.getStart();
        videoFont.end = bean.getEnd();
        videoFont.y = bean.getY();
        videoFont.x = bean.getX();
        videoFont.rotation = bean.getRotation();
        videoFont.duration = bean.getDuration();
        videoFont.kernelFrame = bean.getKernelFrame();
        videoFont.frameArry = bean.getFrameArry();
        videoFont.timeArry = bean.getTimeArry();
        videoFont.setXRatio(bean.getmXRatio());
        videoFont.setYRatio(bean.getmYRatio());
        videoFont.setWidthRatio(bean.getmWidthRatio());
        videoFont.setHeightRatio(bean.getmHeightRatio());
        videoFont.mirror = bean.isMirror();
        videoFont.isTrack = bean.isTrack();
        videoFont.textAlignment = bean.getTextAlignment();
        videoFont.text = bean.getText();
        videoFont.textBmpPath = bean.getTextBmpPath();
        videoFont.textWidth = bean.getTextWidth();
        videoFont.textHeight = bean.getTextHeight();
        videoFont.textColor = bean.getTextColor();
        videoFont.dTextColor = bean.getdTextColor();
        videoFont.textStrokeColor = bean.getTextStrokeColor();
        videoFont.dTextStrokeColor = bean.getdTextStrokeColor();
        videoFont.font = bean.getFont();
        videoFont.hasStroke = bean.isHasStroke();
        videoFont.hasLabel = bean.isHasLabel();
        videoFont.textLabelColor = bean.getTextLabelColor();
        videoFont.mBackgroundBmp = bean.getmBackgroundBmp();
        videoFont.mBackgroundBmpPath = bean.getmBackgroundBmpPath();
        videoFont.mTextSize = bean.getmTextSize();
        videoFont.mTextPaddingX = bean.getmTextPaddingX();
        videoFont.mTextPaddingY = bean.getmTextPaddingY();
        videoFont.mTextAlignment = bean.getmTextAlignment();
        videoFont.needSaveBmp = bean.isNeedSaveBmp();
        videoFont.mTextMaxLines = bean.getmTextMaxLines();
        return videoFont;
    }
}
