/*
 * Shows a title bar above a SpecialTopicFragment built from the needChoice extra, and reports page
 * start and end to analytics.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.SpecialTopicFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 手帐教程: the list of tutorial subjects. The "needChoice" extra (a push or banner path
 * "tutorial/choice") narrows it to the featured ones.
 */
public class SubjectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(R.string.subject);
        // Skipped after recreation, because the fragment manager restores the fragment that was
        // already added.
        if (savedInstanceState == null) {
            // A missing extra reads as false, which gives the full list.
            boolean needChoice = getIntent().getBooleanExtra("needChoice", false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SpecialTopicFragment.newInstance(needChoice))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
