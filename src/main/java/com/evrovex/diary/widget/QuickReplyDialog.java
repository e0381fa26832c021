package com.evrovex.diary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;

/**
 * A bottom sheet of ready-made comments (R.array.quick_reply_array). Tapping one hands its text
 * to confirm; the cancel row calls cancel. Neither closes the dialog by itself.
 */
public class QuickReplyDialog extends Dialog {

    private final Context context;
    private ClickListenerInterface clickListenerInterface;

    public QuickReplyDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        for (final String reply : context.getResources().getStringArray(R.array.quick_reply_array)) {
            TextView item = ReplyDialog.row(view, 0, reply, false);
            item.setOnClickListener(v -> {
                if (clickListenerInterface != null) {
                    clickListenerInterface.confirm(reply);
                }
            });
        }
        setContentView(view);
        ReplyDialog.row(view, R.id.cancel, context.getString(R.string.reply_dialog_cancel), true).setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.cancel();
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void cancel();

        void confirm(String text);
    }
}
