/*
 * Displays a square dialog with a line of text and a circular progress bar, which callers update
 * through setMessage and setProgress. The views are created in init, called from onCreate. The
 * size is applied in show, after the window exists.
 */
package com.evrovex.diary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.DensityUtil;

public class VideoDialog extends Dialog {

    private TextView      mInfo;
    private CircleProgressBar mProgressBar;

    private Context mContext;

    public VideoDialog(Context context) {
        super(context, R.style.myDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, so the views exist before the window is
        // resized to 143 by 143 dp.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.dip2px(143f);
        layoutParams.height = DensityUtil.dip2px(143f);
        window.setAttributes(layoutParams);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_dialog, null);
        setContentView(view);
        mInfo = (TextView) findViewById(R.id.info);
        mProgressBar = (CircleProgressBar) findViewById(R.id.progressbar);
        mProgressBar.setProgress(0);
        mProgressBar.setCircleProgressWidth(DensityUtil.dip2px(5f));
        mProgressBar.setCircleProgressColor(mContext.getResources().getColor(R.color.white));
        mProgressBar.setProgressBackColor(mContext.getResources().getColor(R.color.progress_video));
        mProgressBar.setBackStyle(1);
    }

    public void setMessage(String message) {
        // The null checks mean that messages and progress set before the first show are silently
        // dropped.
        if (mInfo != null) {
            mInfo.setText(message);
        }
    }

    public void setProgress(int pro) {
        if (mProgressBar != null) {
            // The input is shifted up by one and capped at 100: 0 shows 1, 99 shows 100 and 150
            // shows 100. A negative value is passed on plus one.
            int progress = pro < 100 ? pro+1 : 100;
            mProgressBar.setProgress(progress);
        }
    }
}
