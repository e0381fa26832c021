/*
 * Shows a fixed-size dialog with a score in two text views, plus buttons to close it or to unlock.
 * The constructor inflates and binds the layout at once, so the views and their texts are ready
 * before show is called. Tapping unlock calls the given listener and then closes the dialog.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.DensityUtil;

public class IntegralUnlockDialog extends Dialog implements View.OnClickListener{
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.integral_unlock)
    TextView  mUnlock;
    @Bind(R.id.integral)
    TextView  mIntegral;
    @Bind(R.id.integral_text)
    TextView  mIntegralText;

    private Context mContext;
    private UnlockListener unlockListener;
    private String score;

    /**
     * The listener is not null-checked and is called on every unlock tap.
     */
    public IntegralUnlockDialog(Context context, String score, UnlockListener unlockListener) {
        super(context, R.style.myDialog);
        mContext = context;
        this.unlockListener = unlockListener;
        this.score = score;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_integral_unlock, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // A non-empty score is shown as it is and parsed for the format string: "250" puts 250 in
        // both views, while a non-numeric score makes parseInt throw from the constructor.
        if (!TextUtils.isEmpty(score)) {
            mIntegral.setText(score);
            mIntegralText.setText(String.format(mContext.getResources().getString(R.string.custom_cover_info), Integer.parseInt(score)));
        } else {
            mIntegral.setText("100");
            mIntegralText.setText(String.format(mContext.getResources().getString(R.string.custom_cover_info), 100));
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is a fixed 250 by 332 dp, converted to pixels.
        lp.width = DensityUtil.dip2px(250);
        lp.height = DensityUtil.dip2px(332);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Replaces the formatted text set in initView; it can be called any time after construction,
     * since the views are bound there.
     */
    public void setIntegralText(String text) {
        mIntegralText.setText(text);
    }

    @OnClick({R.id.close, R.id.integral_unlock})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.integral_unlock:
                // The listener runs before dismiss, while the dialog is still showing.
                unlockListener.unlock();
                dismiss();
                break;
        }
    }

    public interface UnlockListener {
        void unlock();
    }
}
