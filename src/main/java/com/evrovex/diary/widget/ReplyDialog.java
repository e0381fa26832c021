package com.evrovex.diary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovex.diary.R;

/**
 * The actions on a message: reply, look at the item, report, or cancel. Each action calls the
 * listener, which closes the dialog; cancel only closes it.
 */
public class ReplyDialog extends Dialog {

    private final Context context;
    private ClickListenerInterface clickListenerInterface;

    public ReplyDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reply, null);
        setContentView(view);
        view.findViewById(R.id.reply).setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.reply();
            }
        });
        view.findViewById(R.id.look).setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.look();
            }
        });
        view.findViewById(R.id.jubao).setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.jubao();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());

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
        void reply();

        void look();

        void jubao();
    }
}
