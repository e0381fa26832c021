package com.evrovex.diary.widget.dialog.base;

/**
 * A BaseDialog without a window animation unless setAnimStyle gives one; its subclasses bind
 * their views against this type.
 */
public abstract class BaseDialogNoAnim extends BaseDialog {

    public abstract void convertView(ViewHolder holder, BaseDialogNoAnim dialog);

    @Override
    public final void convertView(ViewHolder holder, BaseDialog dialog) {
        convertView(holder, (BaseDialogNoAnim) dialog);
    }

    @Override
    int defaultAnimStyle() {
        return 0;
    }
}
