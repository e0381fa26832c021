/*
 * Keeps four static lists shared across the app: diary templates, market templates, artist
 * materials and brand stickers. Each list has a getter, a setter and a clear method. Getters
 * return the stored list itself, so a caller that changes it changes the shared state. When a list
 * was never set, the getter returns a new empty list that is not stored, so additions to that list
 * are lost. Clear methods empty the stored list in place, which also empties any reference a
 * getter handed out earlier.
 */
package com.evrovex.diary.utils;

import android.util.Log;

import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class DiaryResTempUtil {
    private final static String TAG = "DiaryResTempUtil";
    private static ArrayList<DiaryTemplateCache> mDiaryTemplateList;
    private static ArrayList<MarketTemplateEntity.DataBean.TempListBean> mMarketTemplateList;
    private static ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mArtistTemplate;
    private static ArrayList<BrandDetailBean> mMarketBrandStickerList;

    public static ArrayList<DiaryTemplateCache> getmDiaryTemplateList() {
        // A null field means the setter has not run yet. A later set stores a different object, so
        // the empty list returned here never sees the data.
        if (mDiaryTemplateList == null) {
            Log.d(TAG, "getmDiaryTemplateList: DiaryResTempUtil is null");
            return new ArrayList<>();
        }
        return mDiaryTemplateList;
    }

    public static void setmDiaryTemplateList(ArrayList<DiaryTemplateCache> diaryTemplateList) {
        // The setter copies into a fresh list, so later changes to the caller's list do not affect
        // the stored one. Lists handed out earlier keep the old contents. A null argument makes
        // addAll throw a NullPointerException.
        DiaryResTempUtil.mDiaryTemplateList = new ArrayList<>();
        DiaryResTempUtil.mDiaryTemplateList.addAll(diaryTemplateList);
    }

    public static void clearDiaryTemplateList() {
        if (mDiaryTemplateList != null) {
            mDiaryTemplateList.clear();
        }
    }

    public static ArrayList<MarketTemplateEntity.DataBean.TempListBean> getMarketTemplateList() {
        if (mMarketTemplateList == null) {
            return new ArrayList<>();
        }
        return mMarketTemplateList;
    }

    public static void setMarketTemplateList(ArrayList<MarketTemplateEntity.DataBean.TempListBean> marketTemplateList) {
        // Same copy-into-new-list behaviour as the diary template setter.
        DiaryResTempUtil.mMarketTemplateList = new ArrayList<>();
        DiaryResTempUtil.mMarketTemplateList.addAll(marketTemplateList);
    }

    public static void clearMarketTemplateList() {
        if (mMarketTemplateList != null) {
            mMarketTemplateList.clear();
        }
    }

    public static ArrayList<ArtistMaterialEntity.DataBean.MattListBean> getArtistTemplateList() {
        if (mArtistTemplate == null){
            return new ArrayList<>();
        }
        return mArtistTemplate;
    }

    public static void setArtistTemplateList(ArrayList<ArtistMaterialEntity.DataBean.MattListBean> artistTemplateList) {
        // Same copy-into-new-list behaviour as the other template setters.
        DiaryResTempUtil.mArtistTemplate = new ArrayList<>();
        DiaryResTempUtil.mArtistTemplate.addAll(artistTemplateList);
    }

    public static void clearArtistTemplateList() {
        if (mArtistTemplate != null) {
            mArtistTemplate.clear();
        }
    }

    public static ArrayList<BrandDetailBean> getMarketBrandStickerList() {
        if (mMarketBrandStickerList == null){
            return new ArrayList<>();
        }
        return mMarketBrandStickerList;
    }

    public static void setMarketBrandStickerList(List<BrandDetailBean> marketBrandStickerList) {
        // Unlike the other setters, this reuses the existing list by clearing and refilling it, so
        // references returned earlier see the new contents. Passing in the list that
        // getMarketBrandStickerList returned empties it first, so it ends up empty.
        if (DiaryResTempUtil.mMarketBrandStickerList == null) {
            DiaryResTempUtil.mMarketBrandStickerList = new ArrayList<>();
        } else {
            DiaryResTempUtil.mMarketBrandStickerList.clear();
        }
        DiaryResTempUtil.mMarketBrandStickerList.addAll(marketBrandStickerList);
    }

    public static void clearMarketBrandStickerList() {
        if (mMarketBrandStickerList != null) {
            mMarketBrandStickerList.clear();
        }
    }
}
