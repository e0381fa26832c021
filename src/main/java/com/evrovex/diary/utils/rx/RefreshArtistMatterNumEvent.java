/*
 * Event object carrying sale, check and draft counts plus an honor bean reference.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.ArtistMaterialEntity;

/***
 * 这个事件为创作者更新数据的时候会用到
 */
public class RefreshArtistMatterNumEvent {

    public int mSaleNum;
    public int mCheckNum;
    public int mDraftNum;
    public ArtistMaterialEntity.DataBean.UserBean.HonorBean mHonorBean;

    /**
     * Sets all three counts and the honor bean as passed, with no checks for negatives.
     */
    public RefreshArtistMatterNumEvent(int saleNum, int checkNum, int draftNum, ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean) {
        this.mSaleNum = saleNum;
        this.mCheckNum = checkNum;
        this.mDraftNum = draftNum;
        this.mHonorBean = honorBean;
    }

    /**
     * Sets only the sale count and honor bean; mCheckNum and mDraftNum stay 0, so new
     * RefreshArtistMatterNumEvent(5, bean) gives counts 5, 0, 0.
     */
    public RefreshArtistMatterNumEvent(int saleNum, ArtistMaterialEntity.DataBean.UserBean.HonorBean honorBean) {
        this.mSaleNum = saleNum;
        this.mHonorBean = honorBean;
    }
}
