/*
 * Shows a grid of diary fonts fetched from the server, marks which are unlocked and which is in
 * use, and returns the chosen font's name. getData downloads the list on an IO thread, rebuilds
 * mFontList on the main thread and notifies DiaryFontAdapter, which holds that same list. Clicking
 * a font saves its name under "font" in the font preferences, puts it in the result intent and
 * finishes. The empty layout doubles as a retry button after a failed load.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryFontAdapter;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.api.DiaryResService;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字体管理
 */
public class DiaryFontsActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.gridview)
    GridView mFontGridView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;
    /**
     * Shared by reference with the adapter, so it is edited in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<FontItem> mFontList = new ArrayList<>();
    private DiaryFontAdapter mDiaryFontAdapter;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.diary_fonts);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);

        mPrefs = PrefUtils.getFontPrefs(mContext);
        mEditor = mPrefs.edit();
        initView();
        // Runs after the adapter is attached, so the response fills the list the grid shows.
        getData();
    }

    private void initView() {
        mDiaryFontAdapter = new DiaryFontAdapter(mContext, mFontList);
        mDiaryFontAdapter.setOnFontClickListener(position -> {
            mEditor.putString("font", mFontList.get(position).name);
            // commit writes synchronously, so the choice is stored before finish below.
            mEditor.commit();
            // Leaves exactly one item marked used: the clicked position.
            for (int i = 0 ; i < mFontList.size() ; i++) {
                if (i == position)
                    mFontList.get(i).isUsed = true;
                else
                    mFontList.get(i).isUsed = false;
            }
            mDiaryFontAdapter.notifyDataSetChanged();

            Intent intent = getIntent();
            intent.putExtra("font", mFontList.get(position).name);
            // The caller gets the name in the "font" extra of the intent that started this screen,
            // with result code 0.
            setResult(0, intent);
            finish();
        });
        mFontGridView.setAdapter(mDiaryFontAdapter);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry only happens with network up and a logged-in user. Otherwise a toast
                // explains why, and the second case also starts a login.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else if (com.evrovex.diary.utils.Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getData();
                }
            }
        });
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.font));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        mSubscription = RetrofitHelper.getStringApi(DiaryResService.class)
                .getDiaryFontList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    try {
                        // The list sits under "data" in the object Utils.getJSONObject returns
                        // from the response. An empty array shows the no-data state.
                        JSONArray array = com.evrovex.diary.utils.Utils.getJSONObject(new JSONObject(result)).getJSONArray("data");
                        if (array.length() == 0)
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        else
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        // Cleared before refilling, so a retry does not duplicate entries.
                        mFontList.clear();
                        for (int i = 0 ; i < array.length() ; i++) {
                            JSONObject fontJson = array.getJSONObject(i);
                            String unlockType = JSONUtils.getString(fontJson, "unlockType", "");
                            String imageSign = JSONUtils.getString(fontJson, "imageSign", "");
                            String name = JSONUtils.getString(fontJson, "name", "");
                            String download = JSONUtils.getString(fontJson, "download", "");
                            String size = JSONUtils.getString(fontJson, "size", "");
                            String id = JSONUtils.getString(fontJson, "id", "");

                            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + name + ".ttf");
                            Boolean isUnlock = false;
                            // The first font is always unlocked. Any other is unlocked only if its
                            // file exists; for example, a font named Kai is looked up as
                            // DIARY_SD_DOWNLOAD + "Kai.ttf".
                            if (i == 0)
                                isUnlock = true;
                            else if (file.exists())
                                isUnlock = true;

                            Boolean isUsed = false;
                            // With no saved choice, the default_font string stands for the used
                            // font, so the item with that name is marked in use.
                            String defaultFont = mPrefs.getString("font", getString(R.string.default_font));
                            if (defaultFont.equals(name))
                                isUsed = true;
                            mFontList.add(new FontItem(id, unlockType, imageSign, name, download, size, isUnlock, isUsed));
                        }
                        mDiaryFontAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });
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

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from updating views of a destroyed activity.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        super.onDestroy();
    }
}
