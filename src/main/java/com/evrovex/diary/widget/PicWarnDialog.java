/*
 * Warning dialog that shows the warn_tip string with a warning icon inside it, plus a confirm
 * button that closes it; its window is fixed at 258 by 300 dp.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;

public class PicWarnDialog extends Dialog {

    private Context context;

    public PicWarnDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built in onCreate, so it exists only once the dialog is first created,
        // normally on its first show.
        init();
    }

    public void init() {

        View pwdView = LayoutInflater.from(context).inflate(R.layout.pic_warn_dialog, null);
        setContentView(pwdView);
        TextView tip = (TextView) pwdView.findViewById(R.id.tip);
        TextView confirm = (TextView) pwdView.findViewById(R.id.confirm);

        ImageSpan imageSpan = new ImageSpan(context, R.mipmap.warn);
        SpannableString spanString = new SpannableString(context.getString(R.string.warn_tip));
        // Puts the warn icon over the sixth character of the tip text (span 5 to 6), so the string
        // must have at least six characters or setSpan throws.
        spanString.setSpan(imageSpan, 5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spanString);

        confirm.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕解析度
        float density = d.density;
        // Converts dp to pixels, e.g. density 3 gives a window of 774 by 900 px.
        lp.width = (int) (258 * density);
        lp.height = (int) (300 * density);
        dialogWindow.setAttributes(lp);

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.confirm:
                    // Turns off the button so repeated taps do nothing while the dialog closes.
                    v.setClickable(false);
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }
}
