/*
 * Forwards each selection change of the text field to the single callback set through
 * setEditTextSelectChange, after the base class has handled it; with no callback set, only the
 * base class sees the change.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText that reports every change of its selection to an EditTextSelectChange.
 */
public class SelectedEditText extends AppCompatEditText {

    private EditTextSelectChange editTextSelectChange;

    public SelectedEditText(Context context) {
        super(context);
    }

    public SelectedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier callback, and passing null stops the reports.
     */
    public void setEditTextSelectChange(EditTextSelectChange editTextSelectChange) {
        this.editTextSelectChange = editTextSelectChange;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (editTextSelectChange != null) {
            editTextSelectChange.change(selStart, selEnd);
        }
    }

    public interface EditTextSelectChange {
        void change(int start, int end);
    }
}
