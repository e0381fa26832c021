package com.evrovex.diary.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.TemplateProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    public static final String TAG;
    @ColorInt
    private int mCustomBgColor;

    /**
     * Pages are counted from 1. Page undo and redo keep mPage within 1 to DEFAULT_MAX_PAGE.
     */
    private int mPage = 1;
    private int DEFAULT_MAX_PAGE = 16;

    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.rect)
    public RectView rectView;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.body)
    LinearLayout mBgBody;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    private DiaryBgItem mDiaryBgItem;//日记模板图层

    @Bind(R.id.diary_text_keyboard)
    ImageView mDiaryTextKeyboard;
    @Bind(R.id.diary_text_font)
    ImageView mDiaryTextFont;
    @Bind(R.id.diary_text_color)
    ImageView mDiaryTextColor;
    @Bind(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;
    /**
     * Starts at the default height and is replaced on each addDiaryPage call.
     */
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    @Bind(R.id.mTopFontDownloadLL)
    LinearLayout mTopFontDownloadLL;
    /**
     * The last element is the most recent change. Revoke takes from the end.
     */
    private List<BaseViewProperty> mRevokeList;//存储撤销队列
    /**
     * Filled by revoke and emptied from the end by restore.
     */
    private List<BaseViewProperty> mRestoreList;//存储恢复队列
    private Bitmap mBodyBitmap;

    /**
     * 撤销
     */
    private void revoke() {
        try {
            if (mRevokeList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRevokeList.get(mRevokeList.size() - 1);
                // An entry of type 19 is never undone: revoke returns here and the entry stays on
                // top of mRevokeList.
                if (baseViewProperty.getType() == 19) {
                    return;
                }
                // The entry moves to mRestoreList before revoke(mRevokeList) runs, so the
                // callbacks below see the list without it. Its new top is the state to return to.
                mRestoreList.add(baseViewProperty);
                mRevokeList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // With nothing left to undo, the background goes back to the template
                        // loaded at start.
                        if (mRevokeList.size() == 0) {//插入最初导入的模板
                            initBg();
                        } else {//撤销历史背景
                            BaseViewProperty b = mRevokeList.get(mRevokeList.size() - 1);
                            if (b.getCustomBgColor() != 0) {
                                mCustomBgColor = b.getCustomBgColor();
                                setCustomColorBg(mCustomBgColor);
                                if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(b.getCustomBgList());
                                }
                            } else if (b instanceof TemplateProperty) {
                                TemplateProperty t = (TemplateProperty) b;
                                if (t.getNewBg() != null) {
                                    mDiaryBgItem = t.getNewBg();
                                    setBg(mDiaryBgItem, b.getCustomBgColor(), true);
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        // initBg runs first so existing text is cleared before the
                                        // saved custom background list is put back.
                                        initBg();//如果有文字先清除再恢复
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    }
                                } else {
                                    initBg();
                                }

                            } else {
                                if (b.getDiaryBgItem() != null) {
                                    mDiaryBgItem = b.getDiaryBgItem();
                                    setBg(mDiaryBgItem, b.getCustomBgColor(), true);
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    }
                                } else {
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        initBg();//如果有文字先清除再恢复
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    } else {
                                        initBg();
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        // Undoing an added page deletes one. The page count stays between 1 and
                        // DEFAULT_MAX_PAGE.
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        // Undoing a page deletion adds one back, up to DEFAULT_MAX_PAGE.
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        // The second argument picks the direction: 0 here for revoke, 1 in
                        // restore.
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 0);
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                // Children are matched by insert index, not by view instance. Only
                                // the first match is removed. Every child must be a DiaryBaseView,
                                // or the cast throws and the outer catch takes over.
                                if (((DiaryBaseView) baseViewProperty.getView()).getInsertIndex() == (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex())) {
                                    mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                    break;
                                }
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }

                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            // The view goes back at the z index it had before deletion, which
                            // restores its stacking order. An index above the child count makes
                            // addView throw, and the outer catch handles it.
                            mCustomBgView.addView(baseViewProperty.getView(),
                                    baseViewProperty.getOld_z_index());
                        } else {
                            mRootView.addView(baseViewProperty.getView(),
                                    baseViewProperty.getOld_z_index());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int rotation) {
                        // The seek bar is rebound to this view before its progress is set to the
                        // recorded alpha. Rotation is not used.
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // The view is removed first, so the child count is one lower. An old
                            // index larger than that count appends the view on top. An index equal
                            // to the count is still valid for addView.
                            if (baseViewProperty.getOld_z_index() > (mCustomBgView.getChildCount())) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty
                                        .getView(), baseViewProperty.getOld_z_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getOld_z_index() > (mRootView.getChildCount())) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(),
                                        baseViewProperty.getOld_z_index());
                            }
                        }
                        setRevokeAndRestoreImg();
                        clearUI();
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        // This reads the new top of mRevokeList, the state before the undone
                        // change, not baseViewProperty. Returns early if there is no bean or index
                        // to match.
                        BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                        if (property.getCustomBean() == null || property.getCustomBean().getIndex() == null)
                            return;
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == property.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg撤销: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext()
                                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        + File.separator + Utils.getImage(property.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(property.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {
                        clearUI();
                    }
                });
                baseViewProperty.revoke(mRevokeList);
                setRevokeAndRestoreImg();
                clearUI();
            }
        } catch (Exception e) {
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }

    /**
     * 重做
     */
    private void restore() {
        try {
            if (mRestoreList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRestoreList.get(mRestoreList.size() - 1);
                // Mirrors revoke: the entry goes back on top of mRevokeList before restore()
                // replays it.
                mRevokeList.add(baseViewProperty);
                mRestoreList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // A custom color of 0 counts as no custom color, so the next branches are
                        // tried.
                        if (baseViewProperty.getCustomBgColor() != 0) {
                            mCustomBgColor = baseViewProperty.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();
                            if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(baseViewProperty.getCustomBgList());
                            }
                        } else if (baseViewProperty.getDiaryBgItem() != null) {
                            mDiaryBgItem = baseViewProperty.getDiaryBgItem();
                            // A background item with an empty bodyImageSign is treated as the
                            // plain initial background.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, baseViewProperty.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();
                                if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(baseViewProperty.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 1);
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {
                            //                           custom是使用新的imagePath，也要重新加载图片
                            if (baseViewProperty.getView() != null && baseViewProperty.getCustomBean() != null) {
                                ((DiaryBaseView) baseViewProperty.getView()).setLocalImagePath(baseViewProperty.getCustomBean().getLocalUrl());//local是以本地为准
                                ((DiaryBaseView) baseViewProperty.getView()).setImagePath(baseViewProperty.getCustomBean().getUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).loadPic();
                            }
                            // A re-added view is appended on top, with no index. A custom
                            // background view first gets its image paths from the bean and reloads
                            // its picture.
                            mCustomBgView.addView(baseViewProperty.getView());
                        } else {
                            mRootView.addView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int rotation) {
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);

                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {

                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // Same clamp as in revoke, but using the new z index instead of the
                            // old one.
                            if (baseViewProperty.getZ_index() > (mCustomBgView.getChildCount())) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getZ_index() > (mRootView.getChildCount())) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        }
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        if (baseViewProperty.getCustomBean() == null || baseViewProperty.getCustomBean().getIndex() == null)
                            return;
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == baseViewProperty.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg还原: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext()
                                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        + File.separator + Utils.getImage(baseViewProperty.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(baseViewProperty.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }
                });

                baseViewProperty.restore();
                // Each button is enabled only while its list has entries.
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0);
            e.printStackTrace();
        }
    }

    private void setHintUI() {
        // The flag defaults to true, so the hint shows until "show_font_lib" is stored as false.
        if ((boolean) SPUtils.get("show_font_lib", true)) {
            showHintUI();
        }
    }

    // 显示
    private void showHintUI() {
        // If the footer is not visible yet, the glide hint is shown and the check runs again each
        // time scrolling stops.
        boolean showFooterView = isShowFootView();
        if (!showFooterView) {
            showUpGlideHintUI();
            setScrollListener();
        } else {
            showFontLibHintUI();
        }
    }

    // 监听
    private void setScrollListener() {
        mFontRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                // Only the idle state is checked, so the footer position is read once per fling
                // rather than on every scrolled frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isShowFootView()) {
                        showFontLibHintUI();
                    }
                }
            }
        });
    }

    private boolean isShowFootView() {
        View footerView = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        footerView.getLocationOnScreen(location);
        int y = location[1];
        int screenHeight = DiaryApplication.getHeight();
        int footViewHeight = footerView.getHeight();

        // The footer counts as shown only when its top is on screen (y not 0) and the whole footer
        // fits above the screen bottom. For example, with a 1920 px screen and a 120 px footer, y
        // must be below 1800.
        boolean showFootView = (y != 0 && y < screenHeight - footViewHeight);
        return showFootView;
    }

    private void intentH5() {
        Intent intent = new Intent(this, X5WebViewActivity.class);
        intent.putExtra("html", "https://h5.notebook.example/app/xiazaishibai.html");
        startActivity(intent);
    }



    private void addDiaryPage(int height) {
        // The new height builds on the current measured height. For example, 1600 + 800 gives
        // 2400. Before layout getHeight() is 0, so only the added height would apply.
        mBgHeight = mBgView.getHeight() + height;
        // All four stacked layers get the same height, so the background, content, body and
        // selection rectangle stay aligned.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams2.height = mBgHeight;
        mRootView.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        layoutParams3.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams3);

        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        layoutParams4.height = mBgHeight;
        rectView.setLayoutParams(layoutParams4);

        // Old body views are always dropped. They are redrawn at the new height only when a body
        // bitmap exists.
        mBgBody.removeAllViews();
        if (null != mBodyBitmap) {
            showBody();
        }

    }


    private void clearSelectUI() {
        // All three text tool icons go back to their unselected images, and the color icon loses
        // its background.
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }


}
