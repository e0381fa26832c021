/*
 * Holds one user's counts (care, fans, fav and visit), a visitor list, a score, several flags and
 * a popup entry typed from SquareBannerEntity. Visitor is the only Parcelable type here; the other
 * types are plain holders with no logic.
 */
package com.evrovex.diary.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 粉丝、关注、访客人数
 */

public class FansAndCareNumEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public int  carenum;
        public int fansnum;
        public String livelocate;
        public GradeBean grade;
        public boolean vip;
        public String userid;
        public int score;
        public boolean popUp;
        public boolean art;
        public boolean review;
        public int favnum;
        public List<Visitor> visit;
        public int visitnum;
        public SquareBannerEntity.DataBean.PopupBean popUpDto;
        public List<UserHor> userhor;

        public static class UserHor {

            public String horid;
            public String img;
        }

        public static class Visitor implements Parcelable {

            public String userid;
            public String userimg;

            /**
             * Reads userid and then userimg, the same order in which writeToParcel writes them.
             * Changing one order without the other would swap the two values.
             */
            protected Visitor(Parcel in) {
                userid = in.readString();
                userimg = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userid);
                dest.writeString(userimg);
            }

            @Override
            public int describeContents() {
                // Returns 0 because a Visitor writes only strings, with no file descriptors or
                // other special objects.
                return 0;
            }

            /**
             * Android finds CREATOR by this name to rebuild a Visitor from a Parcel, so it must
             * stay public static final. createFromParcel delegates to the protected constructor,
             * and newArray returns an array of nulls of the given size.
             */
            public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
                @Override
                public Visitor createFromParcel(Parcel in) {
                    return new Visitor(in);
                }

                @Override
                public Visitor[] newArray(int size) {
                    return new Visitor[size];
                }
            };
        }


    }


}
