/*
 * Builds a download notice on BaseDialog with one message line and an optional key listener.
 * setText and setOnKeyListener store values and return the dialog for chaining. Both values are
 * read only in convertView, so they must be set before it runs.
 */
package com.evrovex.diary.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

public class WebDownloadDialog extends BaseDialog {

    private String mText;
    private DialogInterface.OnKeyListener mKeyListener;

    /**
     * The arguments Bundle is empty; all configuration comes from the chained setters.
     */
    public static WebDownloadDialog newInstance() {
        WebDownloadDialog dialog = new WebDownloadDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_web_download;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // A null or empty text falls back to the now_download string resource.
        if (TextUtils.isEmpty(mText)) {
            holder.setText(R.id.tv_download_text, getString(R.string.now_download));
        } else {
            holder.setText(R.id.tv_download_text, mText);
        }
        setHeight(100);
        setMargin(50);
        setOutCancel(true);
        // The underlying dialog may not exist yet. Only when it does is outside touching blocked
        // and a given key listener attached.
        if (dialog.getDialog() != null) {
            dialog.getDialog().setCanceledOnTouchOutside(false);
            if (mKeyListener != null) {
                dialog.getDialog().setOnKeyListener(mKeyListener);
            }
        }
    }

    public WebDownloadDialog setText(String text) {
        mText = text;
        return this;
    }

    public WebDownloadDialog setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        mKeyListener = keyListener;
        return this;
    }
}
