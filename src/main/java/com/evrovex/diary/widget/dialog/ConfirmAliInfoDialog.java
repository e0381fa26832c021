/*
 * Asks the user to confirm a real name and an Alipay account before going on. The constructor
 * stores both strings and the callback. onCreate calls init, which inflates confirm_alipay_info,
 * lets ButterKnife fill the annotated fields and wire the taps, then shows the texts and sizes the
 * window. Cancel closes the dialog and reports back, while confirm only reports back.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;

/**
 * 确认支付账号Dialog
 */
public class ConfirmAliInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ClickInterface clickInterface;
    private String realName;
    private String aliAccount;
    /**
     * These four fields are package-private because ButterKnife assigns them directly. They stay
     * null until ButterKnife.bind runs in init.
     */
    @Bind(R.id.alipay_account)
    TextView alipay_account;
    @Bind(R.id.real_name)
    TextView real_name;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.confirm)
    TextView confirm;

    public ConfirmAliInfoDialog(@NonNull Context context,String realName,String aliAccount,ClickInterface clickInterface) {
        super(context, R.style.myDialog);
        mContext = context;
        this.realName = realName;
        this.aliAccount = aliAccount;
        this.clickInterface = clickInterface;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.confirm_alipay_info, null);
        setContentView(view);
        // Must come before the setText calls, which use the fields it fills.
        ButterKnife.bind(this, view);

        alipay_account.setText(aliAccount);
        real_name.setText(realName);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The width is the screen width minus 92dp and the height is 217dp. For example, at
        // density 2.0 the height is (int) (217 * 2.0) = 434 px.
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(92);
        lp.height = (int) (217 * density);
        window.setAttributes(lp);
    }

    /**
     * Cancel dismisses first and then calls cancel(). Confirm does not dismiss, so the callback
     * decides whether the dialog closes. clickInterface comes from the constructor and is used
     * without a null check.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.dismiss();
                clickInterface.cancel();
                break;
            case R.id.confirm:
                clickInterface.confirm();
                break;
            default:
                break;
        }
    }

    public interface ClickInterface{
        void cancel();
        void confirm();
    }

}
