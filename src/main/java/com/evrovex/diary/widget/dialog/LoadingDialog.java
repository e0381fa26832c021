/*
 * Loading indicator built on BaseDialogNoAnim: an animated GIF with a caption and an optional
 * dismiss callback. setText and setOnDismissListener return this, so they can be chained after
 * newInstance. Both must be set before the view is built, because convertView reads mText only at
 * that point.
 */
package com.evrovex.diary.widget.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.dialog.base.BaseDialogNoAnim;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

public class LoadingDialog extends BaseDialogNoAnim {

    private String mText;
    private OnDismissListener mDismissListener;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_layout_new;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialogNoAnim dialog) {

        ImageView imageView = holder.getView(R.id.loading_view);
        // Glide, bound to this dialog, loads the loading drawable as a GIF into the image view.
        Glide.with(dialog)
                .load(R.drawable.dialog_loading)
                .asGif()
                .into(imageView);

        // A null or empty caption falls back to the loading string.
        holder.setText(R.id.loading_text, TextUtils.isEmpty(mText) ? getString(R.string.loading) : mText);

        // Style, height, margin and outside-cancel are applied through the base class each time
        // the view is built.
        setAnimStyle(R.style.progress_dialog);
        setHeight(232);
        setMargin(53);
        setOutCancel(true);
        // Touches outside never close it; the null check covers a dialog that has not been created
        // yet.
        if (dialog.getDialog() != null) {
            dialog.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first, then the optional listener gets the same DialogInterface.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    public LoadingDialog setText(String text) {
        mText = text;
        return this;
    }

    public LoadingDialog setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
