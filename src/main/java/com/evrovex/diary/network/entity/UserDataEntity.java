/*
 * Models a user-profile reply: a code, a message and a DataBean holding int and boolean fields,
 * profile strings, a grade, honour items and recent visitors. DataBean and its Visitor entries can
 * pass through an Android Parcel, where the constructor reads fields in exactly the order
 * writeToParcel writes them. Grade and userhor are neither written nor read there, so a DataBean
 * rebuilt from a parcel has both null. The outer class and UserHor are plain field holders with no
 * parcel support.
 */
package com.evrovex.diary.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserDataEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;
    public static class DataBean implements Parcelable {
        public boolean art;
        public int carenum;
        public int fansnum;
        public int favnum;
        public int visitnum;
        public boolean iscare;
        public boolean vip;
        public boolean black;
        public String nick;
        public int score;
        public String sex;
        public String birthday;
        public String userid;
        public String userimg;
        public String membersign;
        public GradeBean grade;
        public List<UserHor> userhor;
        public String livelocate;
        public List<Visitor> visit;

        /**
         * This is the only constructor, so Java supplies no no-argument one. Reads must mirror
         * writeToParcel field for field (art, four ints, iscare, vip, black, nick, score, sex and
         * on), because swapping any two reads shifts every later value.
         */
        protected DataBean(Parcel in) {
            // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads
            // back as true.
            art = in.readByte() != 0;
            carenum = in.readInt();
            fansnum = in.readInt();
            favnum = in.readInt();
            visitnum = in.readInt();
            iscare = in.readByte() != 0;
            vip = in.readByte() != 0;
            black = in.readByte() != 0;
            nick = in.readString();
            score = in.readInt();
            sex = in.readString();
            birthday = in.readString();
            userid = in.readString();
            userimg = in.readString();
            membersign = in.readString();
            livelocate = in.readString();
            // A null visit list is written by writeTypedList as a -1 count and comes back here as
            // null, not as an empty list.
            visit = in.createTypedArrayList(Visitor.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (art ? 1 : 0));
            dest.writeInt(carenum);
            dest.writeInt(fansnum);
            dest.writeInt(favnum);
            dest.writeInt(visitnum);
            dest.writeByte((byte) (iscare ? 1 : 0));
            dest.writeByte((byte) (vip ? 1 : 0));
            dest.writeByte((byte) (black ? 1 : 0));
            dest.writeString(nick);
            dest.writeInt(score);
            dest.writeString(sex);
            dest.writeString(birthday);
            dest.writeString(userid);
            dest.writeString(userimg);
            dest.writeString(membersign);
            dest.writeString(livelocate);
            // Each Visitor is written through its own writeToParcel, so that class's field order
            // governs this tail of the parcel.
            dest.writeTypedList(visit);
        }

        @Override
        public int describeContents() {
            // Zero because none of the written fields is a file descriptor.
            return 0;
        }

        /**
         * Parcel readers look up this static CREATOR by name to rebuild a DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Parcels only userid and then userimg, and reads them back in that same order.
         */
        public static class Visitor implements Parcelable {
            public String userid;
            public String userimg;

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
                return 0;
            }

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

        /**
         * UserHor is not Parcelable, so writeTypedList cannot take userhor items.
         */
        public static class UserHor {
            public String horid;
            public String img;
        }
    }
}
