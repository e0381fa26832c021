/*
 * Shows one achievement's image and how many users have earned it, with an optional button that
 * leads to the achievements screen. The factory methods put the GradeBean and a show flag into the
 * arguments Bundle. convertView reads them back, binds the views, picks the background from the
 * category and sizes the dialog. onClick closes the dialog, or opens AchievementActivity and then
 * closes it.
 */
package com.evrovex.diary.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.AchievementActivity;
import com.evrovex.diary.network.entity.GradeBean;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

/**
 * 成就弹窗详情
 */
public class AchieveDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The view fields are filled by convertView from the holder and stay null until it runs.
     */
    ImageView mIvClose;

    ImageView mAchieveImg;

    TextView mTotalText;

    ConstraintLayout mRootLayout;

    TextView mTvGoAchieve;

    private GradeBean mGrageBean;
    private boolean mShowAchieve;

    /**
     * Stores show_achieve as false, so the go button is hidden and the dialog gets the 271 by 271
     * size.
     */
    public static AchieveDialog newInstance(GradeBean image) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("grade_bean", image);
        bundle.putBoolean("show_achieve", false);
        AchieveDialog dialog = new AchieveDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Same as the one-argument factory, but the caller chooses whether the go button is shown.
     */
    public static AchieveDialog newInstance(GradeBean image, boolean showAchieve) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("grade_bean", image);
        bundle.putBoolean("show_achieve", showAchieve);
        AchieveDialog dialog = new AchieveDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_achieve;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        // Without arguments the method returns before any view lookup. No click listener is
        // attached and no size is set in that case.
        if (getArguments() == null) {
            return;
        }
        // This is null if the key is absent, which is why both blocks below check mGrageBean
        // before using it.
        mGrageBean = (GradeBean) getArguments().getSerializable("grade_bean");
        mShowAchieve = getArguments().getBoolean("show_achieve", false);

        mIvClose = holder.getView(R.id.iv_close);
        mAchieveImg = holder.getView(R.id.iv_achieve);
        mTotalText = holder.getView(R.id.tv_total);
        mRootLayout = holder.getView(R.id.root_layout);
        mTvGoAchieve = holder.getView(R.id.tv_go_achieve);

        mIvClose.setOnClickListener(this);
        mTvGoAchieve.setOnClickListener(this);

        // A category of "sign" gives the purple background and any other non-empty category gives
        // the red one. An empty or null category keeps the layout's own background.
        if (mGrageBean != null && !TextUtils.isEmpty(mGrageBean.getCate())) {

            mRootLayout.setBackgroundResource(TextUtils.equals("sign", mGrageBean.getCate()) ? R.drawable.achieve_bg_purple : R.drawable.achieve_bg_red);
        }

        if (mGrageBean != null) {
            ImageUtils.showImageNoDefault(getContext(), Utils.getCorrectDiaryImageUrl(mGrageBean.getImg(), 0, 0, false), mAchieveImg);
            // The user count is formatted into the already_achieve string resource, so that string
            // must hold a placeholder that matches the type of getUserNum().
            mTotalText.setText(String.format(getContext().getString(R.string.already_achieve), mGrageBean.getUserNum()));
        }
        // The dialog is 320 high with the button and 271 without it. The width stays 271 in both
        // cases.
        if (mShowAchieve) {
            mTvGoAchieve.setVisibility(View.VISIBLE);
            setHeight(320).setWidth(271);
        } else {
            mTvGoAchieve.setVisibility(View.GONE);
            setHeight(271).setWidth(271);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_go_achieve:
                // The activity is started before dismiss. The dialog's context is still attached
                // when the Intent is built.
                startActivity(new Intent(getContext(), AchievementActivity.class));
                dismiss();
                break;
            default:
                break;
        }
    }
}
