/*
 * Hosts a fragment chosen by an int extra: for LOAD_EDIT_TEMPLATE it titles the page, adds an
 * EditTemplateFragment with the diary book id extra, and may go full screen; the default type
 * loads no fragment. DBUtils.initCacheData is called both when the template fragment is loaded and
 * when the activity is destroyed.
 */
package com.evrovex.diary.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.fragment.EditTemplateFragment;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;

/**
 * <p>
 * 底层容器 Activity
 */
public class ContainerActivity extends FragmentActivity {

    @Bind(R.id.title_layout)
    FrameLayout mTitleLayout;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    private int mType = LOAD_DEFAULT_PAGE;
    private String mDiaryBookId;

    // 加载默认的页面
    public static final int LOAD_DEFAULT_PAGE = 0;
    // 加载创作模板页面
    public static final int LOAD_EDIT_TEMPLATE = 1;
    public static final String KEY_TYPE = "type";
    public static final String KEY_CREATE_DIARY_BOOK_ID = "diary_book_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing type extra falls back to LOAD_DEFAULT_PAGE; mDiaryBookId is null when its
        // extra is absent.
        mType = getIntent().getIntExtra(KEY_TYPE, LOAD_DEFAULT_PAGE);
        mDiaryBookId = getIntent().getStringExtra(KEY_CREATE_DIARY_BOOK_ID);
        //需要全屏显示的页面
        boolean isFullScreen = (Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this)) <= 1.86;
        if (isFullScreen && (mType == LOAD_EDIT_TEMPLATE)) {
            // Must run before super.onCreate and setContentView, since requestWindowFeature is
            // rejected once content has been set.
            setFullScreen();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Binding after setContentView fills mTvTitle and the other fields that initView uses
        // next.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        loadFragmentByType();
        GuideUtils.showHint(this, R.layout.guide_tip_create_template);
    }

    private void initView() {
        if (mType == LOAD_EDIT_TEMPLATE) {
            mTvTitle.setText(getString(R.string.template));
        }
    }

    private void loadFragmentByType() {
        if (mType == LOAD_EDIT_TEMPLATE) {
            DBUtils.initCacheData();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Passes the type, true, and the book id from the intent to the fragment's factory.
            EditTemplateFragment fragment = EditTemplateFragment.newInstance(mType, true, mDiaryBookId);
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();

            transaction.hide(fragment);
            transaction.show(fragment);
        }
    }


    @OnClick(R.id.iv_close)
    public void onClick(View v) {
        // Only the close icon is wired here, and it finishes the activity.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }


    /**
     * 设置全屏
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 清除全屏模式
     */
    public void clearFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Activity 销毁前操作
     */
    private void handleDestroy() {
        // Same condition as the load, so initCacheData is called again only for the template page.
        if (mType == LOAD_EDIT_TEMPLATE) {
            DBUtils.initCacheData();
        }
    }

    @Override
    protected void onDestroy() {
        handleDestroy();
        super.onDestroy();
        clearFullScreen();
    }
}
