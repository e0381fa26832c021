/*
 * Collects an order request (cart lines, directly bought goods, and strings set one by one) and
 * moves it between screens as a Parcel. writeToParcel and the Parcel constructor must handle the
 * same seven values in the same order, since a Parcel carries no field names. The two lists travel
 * as Java-serialized ArrayLists of the nested Cart and Good types, and the five strings travel as
 * plain strings.
 */
package com.evrovex.diary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is sent to create an order: the cart items or the goods bought directly, the address,
 * coupon, delivery ("fast" or "") and remark. Handed to the order screen as a Parcelable extra.
 */
public class CommitOrder implements Parcelable {
    private List<Cart> carList;
    private List<Good> goodsList;
    private String addressCode;
    private String couponCode;
    private String delivery;
    private String remark;
    private String needGoodsList;

    /**
     * Builds an empty request: both lists and all strings are null until set. Null values survive
     * the parcel round trip as null.
     */
    public CommitOrder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: carList, goodsList, then the five strings.
     * The casts are unchecked because readSerializable returns Object, and what comes back is the
     * ArrayList that was written.
     */
    @SuppressWarnings("unchecked")
    protected CommitOrder(Parcel in) {
        carList = (List<Cart>) in.readSerializable();
        goodsList = (List<Good>) in.readSerializable();
        addressCode = in.readString();
        couponCode = in.readString();
        delivery = in.readString();
        remark = in.readString();
        needGoodsList = in.readString();
    }

    public static final Creator<CommitOrder> CREATOR = new Creator<CommitOrder>() {
        @Override
        public CommitOrder createFromParcel(Parcel in) {
            return new CommitOrder(in);
        }

        @Override
        public CommitOrder[] newArray(int size) {
            return new CommitOrder[size];
        }
    };

    /**
     * Returns 0 because nothing written here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable needs a Serializable, which the List interface is not, so each list is
        // copied into an ArrayList. Null stays null, and an empty list comes back as an empty
        // ArrayList. Every element must be Serializable too, as Cart and Good are.
        dest.writeSerializable(carList == null ? null : new ArrayList<>(carList));
        dest.writeSerializable(goodsList == null ? null : new ArrayList<>(goodsList));
        dest.writeString(addressCode);
        dest.writeString(couponCode);
        dest.writeString(delivery);
        dest.writeString(remark);
        dest.writeString(needGoodsList);
    }

    /**
     * Used for cart checkout: it fills only carList and needGoodsList. goodsList and the other
     * four strings remain null until their setters run.
     */
    public CommitOrder(List<Cart> carList, String needGoodsList) {
        this.carList = carList;
        this.needGoodsList = needGoodsList;
    }

    public List<Cart> getCarList() {
        return carList;
    }

    public void setCarList(List<Cart> carList) {
        this.carList = carList;
    }

    public List<Good> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Good> goodsList) {
        this.goodsList = goodsList;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNeedGoodsList(String needGoodsList) {
        this.needGoodsList = needGoodsList;
    }

    /**
     * Holds one cart line, identified by its cart code. goodsNum is its only field that can change
     * after construction.
     */
    public static class Cart implements Serializable {
        private String carCode;
        private int goodsNum;

        public Cart(String carCode, int goodsNum) {
            this.carCode = carCode;
            this.goodsNum = goodsNum;
        }

        public String getCarCode() {
            return carCode;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }
    }

    /**
     * Holds one directly bought item: goods code, chosen specs and count. Only the count can
     * change after construction.
     */
    public static class Good implements Serializable {
        private String goodsCode;
        private String specs;
        private int goodsNum;

        public Good(String goodsCode, String specs, int goodsNum) {
            this.goodsCode = goodsCode;
            this.specs = specs;
            this.goodsNum = goodsNum;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getSpecs() {
            return specs;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }
    }
}
