/*
 * Hosts a single fragment in fragment_container, chosen by the int extra under INTENT_TYPE, which
 * defaults to 0 when absent. Only type 1 begins an add-and-commit transaction; any other value
 * commits nothing and the container stays empty.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;

public class CommonFragmentActivity extends BaseFragmentActivity {
    public static final String INTENT_TYPE = "intent_type";

    private int mIntentType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        getExtras();

        // Runs after setContentView so that the container view exists in the layout.
        addFragment(mIntentType);
    }

    private void getExtras() {
        mIntentType = getIntent().getIntExtra(INTENT_TYPE, 0);
    }

    private void addFragment(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (type == 1) {
            ft.add(R.id.fragment_container, null);
            ft.commit();
        }
    }
}
