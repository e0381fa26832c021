/*
 * Dialog that shows a message with one close button that dismisses it, in a window of fixed size.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;

/***
 * 聊天模块不可用提示
 */
public class ChatCloseDialog extends Dialog {
    private Context context;
    private String content;

    public ChatCloseDialog(Context context, String content) {
        // Uses the app's myDialog style; the context must be an Activity because init casts it to
        // read the screen metrics.
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Inflates the layout, sets the message text, and wires the close button to dismiss; unlike
     * BindMobileDialog there is no callback.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_close_dialog, null);
        setContentView(view);
        TextView unbindTip = (TextView) view.findViewById(R.id.content);
        TextView close = (TextView) view.findViewById(R.id.close);

        unbindTip.setText(content);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        float density = d.density;

        // Fixed size of 271 by 286 dp, converted with the display density; at density 2 that is
        // 542×572 px.
        lp.width = (int) (271 * density);
        lp.height = (int) (286 * density);
        dialogWindow.setAttributes(lp);
    }
}
