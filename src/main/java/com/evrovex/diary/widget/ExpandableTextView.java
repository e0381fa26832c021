package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;

/**
 * A text that shows at most MAX_COLLAPSED_LINES lines until it is expanded. When the text is
 * longer, a toggle under it switches between "全文" (expand) and "收起" (collapse) and reports
 * the new state to the listener.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 4;

    private final TextView mTextView;
    private final TextView mToggle;
    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.parseColor("#333333"));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggle.setTextColor(Color.parseColor("#5B7FB0"));
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(v -> {
            mExpanded = !mExpanded;
            apply();
            if (mListener != null) {
                mListener.onExpandStateChanged(mExpanded);
            }
        });
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the text, expanded or collapsed as given. */
    public void setText(CharSequence text, boolean expanded) {
        mExpanded = expanded;
        mTextView.setText(text);
        apply();
        // Whether there is anything to fold is known once the text is laid out.
        mTextView.post(this::updateToggle);
    }

    public void setListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    private void apply() {
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        mToggle.setText(mExpanded ? R.string.expandable_collapse : R.string.expandable_expand);
    }

    private void updateToggle() {
        Layout layout = mTextView.getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        int lines = layout.getLineCount();
        boolean longer = lines > MAX_COLLAPSED_LINES
                || layout.getLineEnd(lines - 1) < mTextView.getText().length();
        mToggle.setVisibility(longer ? VISIBLE : GONE);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpandable);
    }
}
