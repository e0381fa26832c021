/*
 * Shows the app's version and links to the user agreement and the privacy policy. onCreate
 * inflates the layout before ButterKnife.bind, so the bound field exists when initView writes the
 * version label. All three clickable views share onClick, which switches on the view ID. Back
 * finishes the screen, the agreement opens a dialog built from string resources, and the privacy
 * policy opens a web view activity with a page address and a title passed as extras.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.AgreementDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

public class AboutVersionActivity extends SwipeBackActivity {
    private Context mContext;
    @Bind(R.id.novel_version)
    TextView tvAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_version);

        mContext = this;
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String versionName = Utils.getVersionName(this);
        // A version name of 1.2.0 is shown as "v 1.2.0".
        tvAppVersion.setText(String.format("v %s", versionName));
    }

    @OnClick({R.id.user_agreement, R.id.privacy_policy, R.id.iv_list_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_list_back:
                finish();
                break;
            case R.id.user_agreement:
                // The dialog receives the agreement text and the confirm-button label as strings
                // already resolved from resources.
                AgreementDialog userAgreementDialog = new AgreementDialog(mContext, getResources().getString(R.string.agreement), getString(R.string.confirm));
                userAgreementDialog.show();
                break;
            case R.id.privacy_policy:
                Intent i = new Intent(AboutVersionActivity.this, X5WebViewActivity.class);
                i.putExtra("html", "https://h5.notebook.example/agreement/privacy_android.html");
                i.putExtra("title", getResources().getString(R.string.diary_privacy_policy));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
