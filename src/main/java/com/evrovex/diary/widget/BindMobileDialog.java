/*
 * Confirmation dialog that shows a message with confirm and cancel buttons, whose texts come from
 * the constructor; each click is forwarded to the ClickListenerInterface set through
 * setClicklistener.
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
 * 绑定手机号弹出框
 */
public class BindMobileDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String content;
    private String confirmButtonText;
    private String cacelButtonText;

    public BindMobileDialog(Context context, String content, String cacelButtonText, String confirmButtonText) {
        // Uses the app's myDialog style; the context must be an Activity because init reads screen
        // metrics through it.
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
    }

    /**
     * The content view is built in onCreate, and touching outside the dialog does not close it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the layout, fills in the texts, wires both buttons to one listener, then sizes the
     * window.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.bind_mobile_dialog, null);
        setContentView(view);
        TextView unbindTip = (TextView) view.findViewById(R.id.unbind_tip);
        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);

        unbindTip.setText(content);
        confirmBtn.setText(confirmButtonText);
        cancelBtn.setText(cacelButtonText);

        confirmBtn.setOnClickListener(new clickListener());
        cancelBtn.setOnClickListener(new clickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        float density = d.density;

        // Size is fixed in dp and converted with the display density; at density 2 that is 560×322
        // px.
        lp.width = (int) (280 * density);
        lp.height = (int) (161 * density);
        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * Must be called before the user can click, since the click handler calls this listener
     * without a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.confirm:
                    // The confirm button disables itself before the callback, so later taps on it
                    // do nothing and only the first reaches doConfirm.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    // Cancel does not dismiss the dialog itself; that is up to doCancel.
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }

    }
}
