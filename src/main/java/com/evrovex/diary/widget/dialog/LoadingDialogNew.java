/*
 * Plain Dialog showing a looping GIF and a caption, with a transparent theme by default. The view
 * is built in onCreate, so setContent has an effect only after the dialog has been created, and
 * earlier calls are dropped. The back key can cancel it, but a touch outside cannot.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;

public class LoadingDialogNew extends Dialog {

    private TextView mContentTV;

    public LoadingDialogNew(@NonNull Context context) {
        // The one-argument constructor uses the transparentDialog style.
        this(context, R.style.transparentDialog);
    }

    public LoadingDialogNew(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialogNew(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_new, null);
        setContentView(view);
        ImageView imageView = view.findViewById(R.id.loading_view);
        // Glide is given the application context, so the load is not tied to an activity's
        // lifecycle.
        Glide.with(DiaryApplication.getContext())
                .load(R.drawable.dialog_loading)
                .asGif()
                .into(imageView);
        mContentTV = view.findViewById(R.id.loading_text);
        // The caption is reset to the loading string each time onCreate runs.
        mContentTV.setText(getContext().getString(R.string.loading));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing before onCreate, while mContentTV is still null.
     */
    public void setContent(String content) {
        if (mContentTV != null) {
            mContentTV.setText(content);
        }
    }
}
