/*
 * Dialog whose layout has a title and a confirm button that closes it. The layout is built in
 * onCreate through init. init also applies a font to the title and sizes the window from the
 * screen width.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;

public class NetDialog extends Dialog {
    private Context context;

    public NetDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set up when the dialog is created, not in the constructor.
        init();
    }

    public void init() {
        View layout = LayoutInflater.from(context).inflate(R.layout.net_dialog, null);
        setContentView(layout);
        TextView titleView = layout.findViewById(R.id.title);
        TextView confirmTv = layout.findViewById(R.id.confirm);
        confirmTv.setOnClickListener(new clickListener());
        // Utils.setZHFont is applied to the title only.
        Utils.setZHFont(context, titleView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 106 dp; on a 1080 px screen where 106 dp is 318 px, that
        // gives 762 px. Height is fixed at 141 dp.
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(106);
        lp.height = DensityUtil.dip2px(141);
        window.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the confirm view is given this listener.
            if (view.getId() == R.id.confirm) {
                NetDialog.this.dismiss();
            }
        }
    }
}
