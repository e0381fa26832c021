/*
 * Builds a dialog asking whether to unbind one kind of account (mobile, qq, weixin or weibo) and
 * hands the user's choice to a listener set by the caller. The constructor stores the kind.
 * onCreate calls init, which picks the title and warning text by comparing the kind with the login
 * type stored under user_login_type, then sizes the window. Button clicks go through the inner
 * listener to ClickListenerInterface, which must be set with setClicklistener before the user
 * taps, because onClick calls it without a null check.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.SPUtils;

public class UnBindDialog extends Dialog {

    private Context context;

    /**
     * This is the account kind. Any value other than the four handled ones leaves the title and
     * tip as the layout defines them.
     */
    private String type;

    private ClickListenerInterface clickListenerInterface;

    public UnBindDialog(Context context, String type) {
        super(context, R.style.myDialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.unbind_dialog, null);
        setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.unbind_title);
        TextView tip = (TextView) view.findViewById(R.id.unbind_tip);
        TextView unbind = (TextView) view.findViewById(R.id.unbind);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // Each branch shows a different tip when the account being unbound is the kind the user
        // logged in with. For example, type mobile with login type mobile shows unbind_mobile_tip,
        // and any other login type shows unbind_mobile_tip2.
        if ("mobile".equals(type)) {
            title.setText(context.getString(R.string.unbind) + context.getString(R.string.mobile));
            if ("mobile".equals(SPUtils.get("user_login_type","").toString())) {
                tip.setText(context.getString(R.string.unbind_mobile_tip));
            } else {
                tip.setText(context.getString(R.string.unbind_mobile_tip2));
            }
        } else if ("qq".equals(type)) {
            title.setText(context.getString(R.string.unbind) + context.getString(R.string.qq));
            if ("qq".equals(SPUtils.get("user_login_type","").toString())) {
                tip.setText(context.getString(R.string.unbind_qq_tip));
            } else {
                tip.setText(context.getString(R.string.unbind_qq_tip2));
            }
        } else if ("weixin".equals(type)) {
            title.setText(context.getString(R.string.unbind) + context.getString(R.string.weixin));
            if ("weixin".equals(SPUtils.get("user_login_type","").toString())) {
                tip.setText(context.getString(R.string.unbind_weixin_tip));
            } else {
                tip.setText(context.getString(R.string.unbind_weixin_tip2));
            }
        } else if ("weibo".equals(type)) {
            title.setText(context.getString(R.string.unbind) + context.getString(R.string.weibo));
            if ("weibo".equals(SPUtils.get("user_login_type","").toString())) {
                tip.setText(context.getString(R.string.unbind_weibo_tip));
            } else {
                tip.setText(context.getString(R.string.unbind_weibo_tip2));
            }
        }

        unbind.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        // This needs an Activity context. Density converts the 280 by 161 dp size, so at density
        // 1.5 the window is 420 by 241 pixels, because the int cast truncates 241.5.
        Activity activity = (Activity) context;
        Display d2 = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        d2.getMetrics(d);
        float density = d.density;

        float w = 280;
        float h = 161;
        lp.width = (int) (w * density);
        lp.height = (int) (h * density);
        dialogWindow.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    // Cancel only notifies the listener. The dialog does not dismiss itself, so
                    // the listener decides whether to close it.
                    clickListenerInterface.doCancel();
                    break;
                case R.id.unbind:
                    // Making the unbind button unclickable stops a second tap from calling
                    // doConfirm again while the dialog stays open. Nothing here makes the button
                    // clickable again.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
