/*
 * Shows a bottom-anchored, screen-wide text editor and returns its text to whoever started it.
 * onCreate binds the views before sizing the window and calling initUI, because initUI writes into
 * mSearchEt. Confirm hands back the text under the "data" extra with RESULT_OK. Cancel finishes
 * without setting a result.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.BaseEditText;

public class InputContentActivity extends BaseFragmentActivity {

    /**
     * Extra key the caller uses to prefill the field; the result comes back under a different key,
     * "data".
     */
    public static final String CONTENT = "content";
    @Bind(R.id.et_search)
    BaseEditText mSearchEt;

    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content);
        ButterKnife.bind(this);

        // The window takes the full application width and 170 dp converted to pixels, and is
        // pinned to the bottom edge.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = DiaryApplication.getWidth();
        p.height = DensityUtil.dip2px(170);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        initUI();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // On both paths the keyboard is hidden before finish.
                Utils.hideKeyBoard(mSearchEt);
                finish();
                break;
            case R.id.tv_confirm:
                Utils.hideKeyBoard(mSearchEt);

                Intent intent = new Intent();
                // The current text is returned even when it is empty, since confirm does no check.
                intent.putExtra("data", mSearchEt.getText().toString());
                setResult(RESULT_OK, intent);

                finish();
                break;
        }
    }

    private void initUI() {
        if (getIntent() != null) {
            mContent = getIntent().getStringExtra(CONTENT);

            // A missing or empty extra leaves the field as the layout defines it.
            if (!TextUtils.isEmpty(mContent)) {
                mSearchEt.setText(mContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Focus is cleared and the reference dropped after super.onDestroy, so nothing here keeps
        // the view alive.
        mSearchEt.clearFocus();
        mSearchEt = null;
    }
}
