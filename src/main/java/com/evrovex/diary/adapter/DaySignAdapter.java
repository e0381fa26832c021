/*
 * Lays out a row of sign-in days from WeekSignEntity. Each cell gets an equal share of the screen
 * width and a label with its streak day number and reward state. Before rows bind, the host has to
 * set today's date, the current streak through setSignNum, and whether today is signed, because
 * convert parses mTodayDate and uses the other two directly. Each day is classed as before, today
 * or after by comparing the parsed day strings as numbers. setGiftUI then picks the circle, gift,
 * tick and score styling from that class and the item's signed and gift flags.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.WeekSignEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;

import java.text.ParseException;
import java.util.List;

public class DaySignAdapter extends BaseQuickAdapter<WeekSignEntity.DataBean.SignlistBean, BaseViewHolder> {

    /**
     * Has to be non-null digits, since convert parses it with Integer.parseInt. Numeric order must
     * match date order for the before/today/after split to hold.
     */
    private String mTodayDate;
    /**
     * Current streak from the host. The labels for today and for future days count up from it.
     */
    private int mSignNum;
    /**
     * Streak number that past signed days count down from. setSignNum sets it, and each past
     * signed row subtracts the signed past days between it and today, so labels follow date order.
     */
    private int mBeforeDay = 0;

    /**
     * Day classes passed to setGiftUI. Only the before class changes the unsigned gift styling,
     * and each class has its own unsigned plain styling.
     */
    private static final int DAY_BEFORE = 0;
    private static final int DAY_TODAY = 1;
    private static final int DAY_AFTER = 2;
    // 今天是否已经签到
    private boolean mTodayIsSign = false;

    public DaySignAdapter(int layoutResId, @Nullable List<WeekSignEntity.DataBean.SignlistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekSignEntity.DataBean.SignlistBean item) {
        int size = getData().size();
        if (size > 0) {
            //这里先进行width的动态设置
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.getView(R.id.root_layout).getLayoutParams();
            // Screen width minus 40 dp on each side, split equally. For example, 1080 px at 3x
            // density loses 240 px, and with 7 days each cell is 840 / 7 = 120 px.
            lp.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(40) * 2) / size;
            helper.getView(R.id.root_layout).setLayoutParams(lp);
        }

        // Throws if the host has not set mTodayDate.
        int todayDate = Integer.parseInt(mTodayDate);
        int itemDate = Integer.parseInt(item.day);

        // A past row's label depends only on how many signed days lie between it and today, not on
        // its own distance from today.
        if (itemDate < todayDate) {
            //之前的日期
            if (mTodayIsSign) {
                // Signed today: with mSignNum 5 the latest signed past row shows 4, the one
                // before it 3. The label is clamped at 0.
                if (item.issign) {
                    //今天已经签到
                    int day = mBeforeDay - 1 - signedDaysAfter(itemDate, todayDate);
                    // For example, signed today with mBeforeDay 3, today 13 and signed past days
                    // 10 and 12: day 12 has no signed day after it and shows 2, and day 10 has one
                    // and shows 1.
                    helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day),
                            day >= 0 ? day : 0));
                } else {
                    helper.setText(R.id.tv_day, mContext.getString(R.string.no_sign));
                }
            } else {
                // Not signed today: with mSignNum 5 the latest signed past row shows 5, the one
                // before it 4.
                if (item.issign) {
                    //今天没有签到
                    int day = mBeforeDay - signedDaysAfter(itemDate, todayDate);
                    // The clamp catches rows with more signed days after them than mBeforeDay. For
                    // example, mBeforeDay 1 with two later signed days gives -1, which is shown as
                    // 0.
                    helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day),
                            day >= 0 ? day : 0));
                } else {
                    helper.setText(R.id.tv_day, mContext.getString(R.string.no_sign));
                }
            }

            setGiftUI(helper, item, DAY_BEFORE);
        } else if (itemDate == todayDate) {
            //今天
            if (item.issign) {
                //今天已经签到
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum));
            } else {
                // 今天还没有签到
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + 1));
            }

            setGiftUI(helper, item, DAY_TODAY);
        } else {
            //之后的日期
            int daysBetween = 0;
            // If parsing fails, daysBetween stays 0 and this row shows the same number today's row
            // would.
            try {
                daysBetween = DateUtils.daysBetween(mTodayDate, item.day);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // For example, with mSignNum 5 a day two ahead shows 7 if today is signed and 8 if
            // not, because the unsigned today still counts as the next day.
            if (mTodayIsSign) {
                //今天已经签到
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + daysBetween));
            } else {
                //今天还没有签到
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + 1 + daysBetween));
            }

            setGiftUI(helper, item, DAY_AFTER);
        }
    }

    /**
     * Signed days show the white score text, plus a tick on plain days or a shining gift image on
     * gift days. Unsigned gift days hide the score and show a gray gift if past, or the colored
     * gift otherwise. Unsigned plain days color the score and circle by class.
     */
    private void setGiftUI(BaseViewHolder helper, WeekSignEntity.DataBean.SignlistBean item, int type) {
        if (item.issign) {
            //已经签到
            if (item.isgift) {
                //已经签到并且是领取的礼物
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.white))
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, false);
                // The 3 is Glide's maximum loop count for an animated drawable. The placeholder
                // shows until the image loads.
                Glide.with(mContext)
                        .load(R.drawable.icon_shining_gift_signed)
                        .placeholder(R.drawable.oval_gray_border_white)
                        .into(new GlideDrawableImageViewTarget((ImageView) helper.getView(R.id.iv_circle), 3));
            } else {
                //签到并且不是领取的礼物
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.white))
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, true)
                        .setImageResource(R.id.iv_circle, R.drawable.oval_pink);
            }
        } else {
            //没有签到
            if (item.isgift) {
                //没有签到并且是领取的礼物
                if (type == DAY_BEFORE) {
                    // A past gift day that was never signed gets the gray gift and gray circle.
                    helper.setGone(R.id.tv_score, false)
                            .setImageResource(R.id.iv_circle, R.drawable.oval_gray)
                            .setGone(R.id.iv_gift, true)
                            .setImageResource(R.id.iv_gift, R.mipmap.icon_gift_gray)
                            .setGone(R.id.iv_tick, false);
                } else {
                    helper.setGone(R.id.tv_score, false)
                            .setImageResource(R.id.iv_circle, R.drawable.oval_gray_border_white)
                            .setGone(R.id.iv_gift, true)
                            .setImageResource(R.id.iv_gift, R.mipmap.icon_gift)
                            .setGone(R.id.iv_tick, false);
                }
            } else {
                //没有签到并且不是领取的礼物
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, false);
                // type is always one of the three class constants passed from convert, so no
                // default is needed.
                switch (type) {
                    case DAY_BEFORE:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text56))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray);
                        break;
                    case DAY_TODAY:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text80))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_yellow_border_white);
                        break;
                    case DAY_AFTER:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text57))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray_border_white);
                        break;
                }
            }
        }
    }

    /**
     * Has to be called before rows bind. The same string also goes to DateUtils.daysBetween for
     * future days.
     */
    public void setTodayDate(String todayDate) {
        this.mTodayDate = todayDate;
    }

    /**
     * Also sets mBeforeDay, the number that past signed days count down from.
     */
    public void setSignNum(int signNum) {
        this.mSignNum = signNum;
        mBeforeDay = signNum;
    }

    /**
     * Picks which past-label formula convert uses and whether future labels add the extra day for
     * today.
     */
    public void setTodayIsSign(boolean todayIsSign) {
        this.mTodayIsSign = todayIsSign;
    }

    /**
     * Scans the whole list and counts signed days strictly between itemDate and todayDate. For
     * example, with days 10, 11 and 12 signed, itemDate 10 and todayDate 13, it returns 2.
     */
    private int signedDaysAfter(int itemDate, int todayDate) {
        int count = 0;
        for (WeekSignEntity.DataBean.SignlistBean bean : getData()) {
            int day = Integer.parseInt(bean.day);
            if (bean.issign && day > itemDate && day < todayDate) {
                count++;
            }
        }
        return count;
    }
}
