/*
 * Shows a centered notice dialog with a fixed title and a message taken from the launching Intent
 * under "appeal". Confirm just closes it, while appeal opens a fixed HTML page through
 * Utils.jumpActivity and then closes the dialog.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;

public class SuspendDialogActivity extends BaseFragmentActivity {
    @Bind(R.id.appeal) TextView appeal;
    @Bind(R.id.confirm) TextView confirm;
    @Bind(R.id.content) TextView content;
    @Bind(R.id.title) TextView title;
    private boolean isSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suspend_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is what DiaryApplication.getWidth returns minus the pixels dip2px gives for 106
        // (45 + 61); if getWidth returns 1080 and dip2px gives 318, the dialog is 762 pixels wide.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(45 + 61);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // setAttributes has to be called for the changed width to reach the window.
        getWindow().setAttributes(layoutParams);
        title.setText("温馨提示");
        Intent intent = getIntent();
        content.setText(intent.getStringExtra("appeal"));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Describes an H5 page at the appeal address for Utils.jumpActivity to open.
                JumpItem  item = new JumpItem("", "html", "H5", "","https://h5.diary.example/app/representation.html"
                ,"","0",null,"",0,true,"");
                Utils.jumpActivity(SuspendDialogActivity.this,item);
                // The dialog closes right after the jump, so it is not left behind the opened
                // page.
                finish();
            }
        });

    }
}
