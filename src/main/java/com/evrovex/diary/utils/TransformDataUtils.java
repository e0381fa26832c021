/*
 * Converts beans into other app types: a handpicked item into a brand-detail bean, and a list of
 * sticker beans into cache rows tagged with a caller-supplied id. Both methods keep no state and
 * build new objects on each call.
 */
package com.evrovex.diary.utils;

import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;

import java.util.ArrayList;
import java.util.List;

public class TransformDataUtils {

    /**
     * The item's status, not a sales figure, goes into setSales, and its resId becomes the
     * resource code.
     */
    public static BrandDetailBean transformToBrandDetaiBean(HandpickDetailBean item) {
        BrandDetailBean brandBean = new BrandDetailBean();
        brandBean.setResCode(item.getResId());
        brandBean.setTitle(item.getName());
        brandBean.setBrief(item.getDes());
        brandBean.setImage(item.getImage());
        brandBean.setPreviewImg(item.getPreviewImg());
        brandBean.setPrice(item.getPrice());
        brandBean.setSales(item.getStatus());
        brandBean.setType(item.getType());
        brandBean.setCoin(item.getCoin());

        return brandBean;
    }

    /**
     * An empty list yields an empty ArrayList, a null list throws NullPointerException in the
     * loop, and output order matches input order.
     */
    public static ArrayList<DiaryStickerCache> transformToDiaryStickerCacheList(List<StickerDataBean> list, String id) {
        ArrayList<DiaryStickerCache> diaryStickerCaches = new ArrayList<>();
        for(StickerDataBean bean : list) {
            // The id argument fills two constructor positions, both floats are fixed at 0.0f and
            // one string is empty, so every row from one call shares those values.
            DiaryStickerCache diaryStickerCache = new DiaryStickerCache(
                    bean.resid,
                    bean.resimg,
                    bean.resname,
                    bean.isnew,
                    bean.tips,
                    0.0f,
                    0.0f,
                    id,
                    bean.resType,
                    id,
                    "",
                    bean.discolor,
                    bean.isDownload,
                    bean.keep
            );

            diaryStickerCaches.add(diaryStickerCache);
        }

        return diaryStickerCaches;
    }
}
