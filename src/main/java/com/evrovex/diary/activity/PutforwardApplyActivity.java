/*
 * Shows a static screen from activity_putforward_apply whose only behavior is closing. Taps on the
 * back image or on back_layout reach onClick through the view binder, and both IDs lead to finish.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;

public class PutforwardApplyActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_apply);
        ButterKnife.bind(this);
    }

    @OnClick({
            R.id.back,
            R.id.back_layout
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout: {
                finish();
                break;
            }
        }
    }
}
