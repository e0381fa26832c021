/*
 * Lets the user pick one of four display languages and applies the choice on save. initView reads
 * the stored "language" key from the language preferences and preselects the matching row; tapping
 * a row only moves the adapter's selection. On save, the selected position is mapped to a Locale,
 * the resource configuration is updated, the matching key is stored, and the app restarts at
 * HomeTabActivity so screens reload in the new language.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LanguageAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.PrefUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class LanguageActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSave;
    @Bind(R.id.listview)
    ListView mListView;
    private Context mContext;
    private LanguageAdapter mLanguageAdapter;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * mLanguages and mLanguageLocals are parallel arrays: row i, the stored key at i and the
     * Locale chosen in onClick for index i must stay in the same order.
     */
    private String[] mLanguages = new String[]{"简体中文", "繁体中文", "English", "日语"};
    private String[] mLanguageLocals = new String[]{"simple_chinese", "traditional_chinese", "english", "japanese"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        mContext = this;
        // Binding must happen before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sp = PrefUtils.getLanguagePrefs(mContext);
        // One editor is kept for the screen and committed on save.
        editor = sp.edit();
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mTitle.setText(R.string.language);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mLanguageAdapter = new LanguageAdapter(mContext, mLanguages);
        mListView.setAdapter(mLanguageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mLanguageAdapter.setSelectedPosition(i);
                mLanguageAdapter.notifyDataSetChanged();
            }
        });

        // With no stored value, the default key selects row 0; if the stored key matches no entry,
        // no row is preselected.
        for (int i = 0; i < mLanguageLocals.length; i++) {
            if (mLanguageLocals[i].equals(sp.getString("language", "simple_chinese"))) {
                mLanguageAdapter.setSelectedPosition(i);
                mLanguageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The current Configuration is changed in place and pushed back with
                // updateConfiguration; e.g. index 2 sets ENGLISH and stores "english".
                Configuration config = getResources().getConfiguration();
                int index = mLanguageAdapter.getSelectedPosition();
                if (index == 0) {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                } else if (index == 1) {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                } else if (index == 2) {
                    config.locale = Locale.ENGLISH;
                } else if (index == 3) {
                    config.locale = Locale.JAPANESE;
                }
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                editor.putString("language", mLanguageLocals[index]);
                // commit writes synchronously, so the new key is stored before the home screen
                // starts.
                editor.commit();
                // Starting the home screen and finishing this one makes the following screens
                // inflate under the updated locale.
                startActivity(new Intent(mContext, HomeTabActivity.class));
                finish();
                break;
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
