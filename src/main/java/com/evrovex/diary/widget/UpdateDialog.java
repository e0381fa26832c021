/*
 * Shows an update notice with the given text. It has an update button that forwards to a callback
 * set by the caller, a close button, and a say button that also stores a toggle choice. Tapping
 * the select row flips mIsSelected and swaps the select icon to match. The choice is written under
 * the key update in the update preferences only when say is pressed.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.PrefUtils;

public class UpdateDialog extends Dialog {

    private Context context;

    private String content;

    private ImageView select;

    /**
     * The editor is created once in the constructor and reused for each commit.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    /**
     * This starts false each time a dialog is constructed; it is not read back from the stored
     * preference.
     */
    private boolean mIsSelected = false;

    private ClickListenerInterface clickListenerInterface;

    public UpdateDialog(Context context, String content) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        mPrefs = PrefUtils.getUpdatePrefs(context);
        mEditor = mPrefs.edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        setContentView(view);

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView say = (TextView) view.findViewById(R.id.say);
        TextView update = (TextView) view.findViewById(R.id.update);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.select_layout);
        select = (ImageView) view.findViewById(R.id.select);

        contentTv.setText(content);

        say.setOnClickListener(new clickListener());
        update.setOnClickListener(new clickListener());
        close.setOnClickListener(new clickListener());
        selectLayout.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        // This needs an Activity context. At density 3.0, the 288 by 384 dp window becomes 864 by
        // 1152 pixels.
        Activity activity = (Activity) context;
        Display d2 = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        d2.getMetrics(d);
        float density = d.density;

        float w = 288;
        float h = 384;
        lp.width = (int) (w * density);
        lp.height = (int) (h * density);
        dialogWindow.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update:
                    // The update button does not dismiss the dialog. The callback must be set
                    // beforehand, and it handles whatever follows.
                    clickListenerInterface.update();
                    break;
                case R.id.say:
                    UpdateDialog.this.dismiss();
                    // commit writes synchronously. Close dismisses without saving, so only say
                    // stores the toggled value.
                    mEditor.putBoolean("update", mIsSelected);
                    mEditor.commit();
                    break;
                case R.id.close:
                    UpdateDialog.this.dismiss();
                    break;
                case R.id.select_layout:
                    mIsSelected = !mIsSelected;
                    // The icon follows the new state: update_selected when true and update_select
                    // when false.
                    select.setImageDrawable(mIsSelected ? context.getResources().getDrawable(R
                            .mipmap.update_selected) :
                            getContext().getResources().getDrawable(R.mipmap.update_select));
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void update();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
