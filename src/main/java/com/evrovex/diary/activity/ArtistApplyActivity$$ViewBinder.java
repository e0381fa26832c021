/*
 * Connects ArtistApplyActivity's layout views to its fields and handlers. bind looks up each
 * required view by id in the source, casts it and stores it in the matching activity field. The
 * back button, ID photo, get-code, three work slots, rules checkbox and submit views also get a
 * debouncing click listener that calls onViewClicked. The phone field gets a text watcher that
 * forwards to afterPhoneTextChanged. unbind clears only the field references, so bind must run
 * before the activity reads any of these fields.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistApplyActivity$$ViewBinder<T extends com.evrovex.diary.activity.ArtistApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so the lookup happens once
        // and the same instance is stored and wired.
        View view;
        // The description string names both the field and the handler, so a layout without this id
        // fails with a message that points at both.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap cannot, for example, open the album twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mEtRealName = finder.castView(finder.findRequiredView(source, R.id.et_real_name, "field 'mEtRealName'"), R.id.et_real_name, "field 'mEtRealName'");
        target.mEtRealId = finder.castView(finder.findRequiredView(source, R.id.et_real_id, "field 'mEtRealId'"), R.id.et_real_id, "field 'mEtRealId'");
        view = finder.findRequiredView(source, R.id.iv_id_photo, "field 'mIvIdPhoto' and method 'onViewClicked'");
        target.mIvIdPhoto = finder.castView(view, R.id.iv_id_photo, "field 'mIvIdPhoto'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtEmail = finder.castView(finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'"), R.id.et_email, "field 'mEtEmail'");
        // The phone field is looked up once and kept in view, because the cast field and the text
        // watcher below must refer to the same widget.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'afterPhoneTextChanged'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the after-change callback is forwarded, so afterPhoneTextChanged always sees
            // the final text of the field.
            @Override
            public void afterTextChanged(Editable s) {
                target.afterPhoneTextChanged(s);
            }
        });
        target.mEtVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'"), R.id.et_verify_code, "field 'mEtVerifyCode'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
        target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_works_0, "field 'mIvWorks0' and method 'onViewClicked'");
        target.mIvWorks0 = finder.castView(view, R.id.iv_works_0, "field 'mIvWorks0'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_works_1, "field 'mIvWorks1' and method 'onViewClicked'");
        target.mIvWorks1 = finder.castView(view, R.id.iv_works_1, "field 'mIvWorks1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_works_2, "field 'mIvWorks2' and method 'onViewClicked'");
        target.mIvWorks2 = finder.castView(view, R.id.iv_works_2, "field 'mIvWorks2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtPersonalMainpage = finder.castView(finder.findRequiredView(source, R.id.et_personal_mainpage, "field 'mEtPersonalMainpage'"), R.id.et_personal_mainpage, "field 'mEtPersonalMainpage'");
        // The style grid gets no listener here; the activity attaches its own adapter and item
        // click listener to it.
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.select, "field 'mSelectImg' and method 'onViewClicked'");
        target.mSelectImg = finder.castView(view, R.id.select, "field 'mSelectImg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvRules = finder.castView(finder.findRequiredView(source, R.id.tv_rules, "field 'mTvRules'"), R.id.tv_rules, "field 'mTvRules'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulling the fields lets the views be collected after the activity is gone. The listeners set
     * in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mEtRealName = null;
        target.mEtRealId = null;
        target.mIvIdPhoto = null;
        target.mEtEmail = null;
        target.mEtPhone = null;
        target.mEtVerifyCode = null;
        target.mTvGetCode = null;
        target.mIvWorks0 = null;
        target.mIvWorks1 = null;
        target.mIvWorks2 = null;
        target.mEtPersonalMainpage = null;
        target.mRecyclerView = null;
        target.mSelectImg = null;
        target.mTvRules = null;
        target.mTvSubmit = null;
    }
}
