package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * The text of a diary text item. Besides showing it, it tells how the text was broken into
 * lines: getLineNum is the index of the last line (0 for a single line), getCharNum(line) the
 * offset just past that line's end in the text.
 */
public class ReadView extends AppCompatTextView {

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLineNum() {
        Layout layout = getLayout();
        return layout == null ? 0 : Math.max(0, layout.getLineCount() - 1);
    }

    public int getCharNum(int line) {
        Layout layout = getLayout();
        if (layout == null || line >= layout.getLineCount()) {
            return getText().length();
        }
        return layout.getLineEnd(line);
    }
}
