package com.evrovex.diary.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.evrovex.diary.R;

/**
 * Keeps an EditText at most maxLength characters: input past the limit is cut off, the cursor
 * goes to the end and a toast names the limit.
 */
public class MaxInputTextWatcher implements TextWatcher {

    private final Context mContext;
    private final EditText mEditText;
    private final int mMaxLength;

    public MaxInputTextWatcher(Context context, EditText editText, int maxLength) {
        mContext = context;
        mEditText = editText;
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
            Toast.makeText(mContext, mContext.getString(R.string.max_input_tip, mMaxLength), Toast.LENGTH_SHORT).show();
        }
    }
}
