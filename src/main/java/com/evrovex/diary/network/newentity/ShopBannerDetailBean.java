package com.evrovex.diary.network.newentity;

import java.io.Serializable;

/**
 * A banner of the shop; a tap opens a JumpItem made of cate, relaId, showType, h5, h5Type and path.
 */
public class ShopBannerDetailBean implements Serializable {
    private String img;
    private String cate;
    private String relaId;
    private String showType;
    private String h5;
    private String h5Type;
    private String path;
    private String goodsCode;

    public String getImg() {
        return img;
    }

    public String getCate() {
        return cate;
    }

    public String getRelaId() {
        return relaId;
    }

    public String getShowType() {
        return showType;
    }

    public String getH5() {
        return h5;
    }

    public String getH5Type() {
        return h5Type;
    }

    public String getPath() {
        return path;
    }

    public String getGoodsCode() {
        return goodsCode;
    }
}
