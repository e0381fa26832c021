package com.evrovex.diary.widget.dialog.base;

/**
 * Binds the views of a CommonDialog once its layout is inflated.
 */
public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseDialog dialog);
}
