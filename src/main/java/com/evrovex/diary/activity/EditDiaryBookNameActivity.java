/*
 * Edits a diary book name that arrives in the "name" intent extra and returns it under the same
 * key when saved. The name is capped at NAME_LENGTH characters, and a label shows how many
 * characters remain. onCreate binds the views, then initListener installs the text watcher before
 * prefilling the field, so the cap and the counter also apply to the incoming name. The back
 * button finishes without a result, while the save button runs save.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class EditDiaryBookNameActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_count)
    TextView tvCount;

    /**
     * Cap on the name length in characters; any text beyond it is cut off while typing or pasting.
     */
    private final int NAME_LENGTH = 7;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_book_name);
        ButterKnife.bind(this);
        title.setText(getString(R.string.edit_name));
        rightText.setText(getString(R.string.save));
        rightText.setVisibility(View.VISIBLE);
        mName = getIntent().getStringExtra("name");
        initListener();
    }

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below calls this watcher again, and that nested pass sees exactly
                // NAME_LENGTH characters and only updates the counter. For example, pasting ten
                // characters keeps the first seven and the label reads 0.
                if (etName.getText().length() > NAME_LENGTH) {
                    String sub = etName.getText().toString().substring(0, NAME_LENGTH);
                    etName.setText(sub);
                    etName.setSelection(sub.length());
                }
                int remaining = NAME_LENGTH - etName.getText().length();
                tvCount.setText(remaining + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtils.isEmpty(mName)) {
            etName.setText(mName);
            // By now the watcher has already cut an overlong name to NAME_LENGTH characters, so
            // the selection is capped there to stay inside the text. In both branches the pair of
            // calls leaves the whole name selected.
            if (mName.length() > NAME_LENGTH) {
                etName.setSelection(NAME_LENGTH);
                etName.setSelection(0, NAME_LENGTH);
            } else {
                etName.setSelection(mName.length());
                etName.setSelection(0, mName.length());
            }
        }
        Utils.popKeyboard(etName);
    }

    @OnClick({R.id.back, R.id.right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
        }
    }

    private void save() {
        // The input is trimmed before the check, so a name made only of spaces is rejected with a
        // prompt and the screen stays open.
        mName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", mName);
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
