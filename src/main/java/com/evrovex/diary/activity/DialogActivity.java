/*
 * Shows a centred, dialog-styled message after a diary upload or note release. It picks the text
 * from whichever intent extra is present and records in isSuccess whether confirm should go on to
 * the share screen. The sources are checked in order: "data", then "notedata", then "errorMsg",
 * then "errorReMsg", and finally a fixed failure text. Only code "9010" counts as success: reCode
 * for "data", busCode for "notedata". On confirm, a success forwards the same intent with all its
 * extras to DiaryShareNewActivity, and the activity finishes in every case.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.entity.ReleaseNoteEntity;
import com.evrovex.diary.network.entity.UploadDiaryEntity;
import com.evrovex.diary.utils.DensityUtil;

/**
 * Description: 上传日记提示框页面
 */
public class DialogActivity extends BaseFragmentActivity {
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.confirm)
    TextView confirm;

    ReleaseNoteEntity releaseNoteEntity;
    /**
     * Starts as false, so any path that never sets it sends confirm straight to finish.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog width is the screen width minus 106dp, about 53dp of margin on each side.
        params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(106);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        UploadDiaryEntity data = (UploadDiaryEntity) getIntent().getSerializableExtra("data");

        // "notedata" is read only when "data" is absent, so at most one of the two entities drives
        // the text.
        if (data == null) {
            releaseNoteEntity = (ReleaseNoteEntity) getIntent().getSerializableExtra("notedata");
            if (releaseNoteEntity != null) {
                // For a release result, busCode "9010" marks success; any other code shows the
                // same message with isSuccess false.
                if ("9010".equals(releaseNoteEntity.getBusCode())) {
                    isSuccess = true;
                    title.setText("提示");
                    DialogActivity.this.content.setText(releaseNoteEntity.getBusMsg());
                } else {
                    isSuccess = false;
                    title.setText("提示");
                    DialogActivity.this.content.setText(releaseNoteEntity.getBusMsg());
                }
            }
        }

        if (data != null) {
            // For an upload result the success test uses reCode "9010", and the message comes from
            // reMsg.
            if ("9010".equals(data.reCode)) {
                isSuccess = true;
                title.setText("提示");
                DialogActivity.this.content.setText(data.reMsg);
            } else {
                isSuccess = false;
                title.setText("提示");
                DialogActivity.this.content.setText(data.reMsg);
            }
        }

        // Fallback when neither entity came in: "errorMsg" wins over "errorReMsg", and if both are
        // empty the fixed failure text is shown.
        if (releaseNoteEntity == null && data == null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("errorMsg"))) {
                isSuccess = false;
                title.setText("提示");
                DialogActivity.this.content.setText(getIntent().getStringExtra("errorMsg"));
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("errorReMsg"))) {
                isSuccess = false;
                title.setText("提示");
                DialogActivity.this.content.setText(getIntent().getStringExtra("errorReMsg"));
            } else {
                isSuccess = false;
                title.setText("提示");
                DialogActivity.this.content.setText("上传失败了");
            }
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSuccess) {
                    // Reuses the incoming intent instead of building a new one, so the "data" or
                    // "notedata" extra reaches the share screen unchanged.
                    Intent intent = getIntent();
                    intent.setClass(DialogActivity.this, DiaryShareNewActivity.class);
                    startActivity(intent);
                }

                // Finishes in both cases, so the dialog closes whether or not the share screen was
                // started.
                finish();
            }
        });
    }
}
