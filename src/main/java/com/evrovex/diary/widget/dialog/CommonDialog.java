/*
 * Builds a dialog from any layout id and sizes its window to the given width and height. init runs
 * from onCreate, inflates the layout, and wires the views with ids confirm and cancel to the
 * caller's ClickListenerInterface. The layout must contain TextViews with both ids, and the
 * listener must be set before a tap, since neither is checked for null.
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

public class CommonDialog extends Dialog{

    private Context context;
    private int layoutid;
    private int mWidth;
    private int mHeight;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    /**
     * mWidth and mHeight are copied straight into WindowManager.LayoutParams, so they are pixels
     * or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public CommonDialog(Context context, int layoutid,int mWidth,int mHeight) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutid = layoutid;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    public void init(){
        View view = LayoutInflater.from(context).inflate(layoutid, null);
        setContentView(view);
        TextView tvConfirm = view.findViewById(R.id.confirm);
        TextView tvCancel = view.findViewById(R.id.cancel);

        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mWidth;
        lp.height = mHeight;
        window.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Neither branch dismisses the dialog. Closing it is left to the callbacks.
     */
    private class clickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Confirm disables itself before calling back, so a second tap cannot fire
                    // doConfirm again.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

}
