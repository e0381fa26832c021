package com.evrovex.diary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        row(view, R.id.reply, context.getString(R.string.reply_dialog_reply), false);
        row(view, R.id.look, context.getString(R.string.reply_dialog_look), false);
        row(view, R.id.jubao, context.getString(R.string.reply_dialog_report), false);
        row(view, R.id.cancel, context.getString(R.string.reply_dialog_cancel), true);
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

    /** A white 50dp row of the sheet; the last one stands apart, in grey. */
    static TextView row(LinearLayout sheet, int id, CharSequence label, boolean apart) {
        Context context = sheet.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        if (id != 0) {
            row.setId(id);
        }
        row.setText(label);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setTextColor(Color.parseColor(apart ? "#999999" : "#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = apart ? (int) (8 * density) : 1;
        sheet.addView(row, lp);
        return row;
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
