/*
 * Shows a fixed message in a simple dialog whose only button closes it. The whole view is built in
 * the constructor, so the text is given there and this class offers no way to change it later.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;

public class TextInfoDialog extends Dialog {
    private Context mContext;
    private String mInfo;
    private TextView mTitle;
    private TextView mTextInfo;
    private TextView mConfirm;

    public TextInfoDialog(@NonNull Context context, String info) {
        super(context);
        this.mContext = context;
        this.mInfo = info;

        // init runs in the constructor, not in onCreate, so the content view and window size are
        // set before show is called.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text_info, null);
        setContentView(view);
        view.setBackground(null);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width from DiaryApplication minus 60 run through
        // DensityUtil.dip2px. The height follows the content.
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(60f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        mTitle = (TextView) view.findViewById(R.id.title);
        mTextInfo = (TextView) view.findViewById(R.id.info);
        mConfirm = (TextView) view.findViewById(R.id.confirm);

        // The title and the confirm button get the font from Utils.setZHFont; the message keeps
        // its default font.
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mConfirm);

        mTextInfo.setText(mInfo);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping outside closes the dialog as well as the confirm button.
        setCanceledOnTouchOutside(true);
    }
}
