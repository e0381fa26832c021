/*
 * Shows update notes from an UpdateInfoBean, with an update button and two ways to close. The view
 * is built in onCreate, so the bean passed to the constructor is read only when the dialog is
 * first shown. Tapping update only calls the ClickListenerInterface registered through
 * setClicklistener and leaves the dialog open. The close icon and the cancel button both just
 * dismiss it.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.SquareBannerEntity;
import com.evrovex.diary.utils.PrefUtils;

/**
 * @desc 更新对话框
 */

public class UpdateDialogNew extends Dialog implements View.OnClickListener {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private SquareBannerEntity.DataBean.UpdateInfoBean bean;
    private TextView mUpdateInfo;
    private TextView mConfirm;
    private TextView mCancel;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private ImageView mClose;

    public interface ClickListenerInterface {
        void update();
    }

    public UpdateDialogNew(Context context, SquareBannerEntity.DataBean.UpdateInfoBean info) {
        super(context, R.style.myDialog);
        this.context = context;
        this.bean = info;
        mPrefs = PrefUtils.getUpdatePrefs(context);
        mEditor = mPrefs.edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_new, null, false);
        setContentView(view);
        mClose = (ImageView) view.findViewById(R.id.cancel);
        // The close icon carries the cancel id and is made visible here whatever the layout sets.
        mClose.setVisibility(View.VISIBLE);
        mUpdateInfo = (TextView) view.findViewById(R.id.content);
        mConfirm = (TextView) view.findViewById(R.id.update);
        mCancel = (TextView) view.findViewById(R.id.beta_cancel_button);

        // Reads updateInfo from the bean, so the bean must be non-null by the time the dialog is
        // created.
        mUpdateInfo.setText(bean.updateInfo);

        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Must be called before the user can tap update, because onClick calls the listener without a
     * null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays open after update; closing it is left to the listener or the user.
            case R.id.update:
                clickListenerInterface.update();
                break;

            // The close icon and the cancel text button have the same effect.
            case R.id.cancel:
                dismiss();
                break;

            case R.id.beta_cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }


}
