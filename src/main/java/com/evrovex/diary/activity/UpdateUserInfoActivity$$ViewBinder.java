/*
 * Connects the profile screen's views to the activity's fields and click handlers. bind looks up
 * each required view by id in source through the finder, casts it to the field's type and stores
 * it on target. It also gives each clickable view a debouncing listener, and every listener
 * forwards to the target's single onClick. unbind nulls the fourteen fields that bind filled in.
 * Fields and listeners are attached in the order the views appear in bind.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * T is UpdateUserInfoActivity or a subclass, so the package-visible view fields and onClick
 * written below can be reached; the fields must stay non-private for these direct assignments to
 * compile.
 */
public class UpdateUserInfoActivity$$ViewBinder<T extends UpdateUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when source has no view with this id, and castView throws when
        // the view is not the field's type. In both cases the description string names the field
        // in the message, so a layout change that drops or retypes a view fails at bind time
        // instead of later.
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.info_avatar, "field 'mAvatar'"), R.id.info_avatar, "field 'mAvatar'");
        target.mNickName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_nick, "field 'mNickName'"), R.id.info_nick, "field 'mNickName'");
        target.mSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_sex, "field 'mSex'"), R.id.info_sex, "field 'mSex'");
        target.mBirth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_birth, "field 'mBirth'"), R.id.info_birth, "field 'mBirth'");
        target.mSign = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_sign, "field 'mSign'"), R.id.info_sign, "field 'mSign'");
        // mMedalLayout is both a field and a click target. The one view found is kept in view,
        // cast for the field and then given the listener, so the layout is searched only once.
        View view = (View) finder.findRequiredView(source, R.id.info_medal_layout, "field 'mMedalLayout' and method 'onClick'");
        target.mMedalLayout = (RelativeLayout) finder.castView(view, R.id.info_medal_layout, "field 'mMedalLayout'");
        // A debouncing listener drops a second click that arrives before the first one has been
        // handled, so a quick double tap does not open two screens or two pop-ups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMedalTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_medal, "field 'mMedalTv'"), R.id.info_medal, "field 'mMedalTv'");
        target.mUid = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.uid, "field 'mUid'"), R.id.uid, "field 'mUid'");
        // view is reused for copy_uid, which is the other view that is both a field and a click
        // target.
        view = (View) finder.findRequiredView(source, R.id.copy_uid, "field 'mCopyUid' and method 'onClick'");
        target.mCopyUid = (TextView) finder.castView(view, R.id.copy_uid, "field 'mCopyUid'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAddressTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'"), R.id.tv_address, "field 'mAddressTV'");
        target.mRedPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'"), R.id.red_point, "field 'mRedPoint'");
        target.mMedalImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'"), R.id.medal_img, "field 'mMedalImg'");
        target.mTvAchievement = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_achievement, "field 'mTvAchievement'"), R.id.tv_achievement, "field 'mTvAchievement'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_avatar_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_nick_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_sex_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_birth_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_sign_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_address, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.info_achievement_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_artist, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * unbind clears only the view fields, so the target stops holding the views; the click
     * listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mSex = null;
        target.mBirth = null;
        target.mSign = null;
        target.mMedalLayout = null;
        target.mMedalTv = null;
        target.mUid = null;
        target.mCopyUid = null;
        target.mAddressTV = null;
        target.mRedPoint = null;
        target.mMedalImg = null;
        target.mTvAchievement = null;
    }
}
