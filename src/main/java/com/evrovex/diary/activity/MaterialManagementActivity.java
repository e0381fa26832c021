/*
 * A material management screen with four tabs (sticker, background, lace, template), each shown by
 * its own fragment in a ViewPager with a scrolling indicator. mTabType records the visible tab,
 * and the select-all, delete and counter actions all act on that tab's fragment, select-all flag
 * and public selection list. A delete shows a confirmation dialog. On confirm, a pending dialog
 * appears and a ThreadPoolUtils worker removes database rows and resource files. The worker then
 * posts back through DiaryApplication.mApplication to reload the fragment and reset the toolbar.
 * For templates, a server delete request is also sent.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.IndicatorAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.fragment.MaterialBackgroundFragment;
import com.evrovex.diary.fragment.MaterialLaceFragment;
import com.evrovex.diary.fragment.MaterialStickerFragment;
import com.evrovex.diary.fragment.MaterialTemplateFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 素材管理的Activity
 */
public class MaterialManagementActivity extends SwipeBackActivity {

    /**
     * The bound views are package-private so the generated ViewBinder in the same package can
     * assign them. They stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Tab titles in page order. The adapter is given this same list object in initUI while it is
     * still empty, and initData fills it afterwards and notifies the adapter.
     */
    private List<String> mTabTextList = new ArrayList<>();
    private IndicatorAdapter mTabAdapter;
    private IndicatorViewPager mIndicatorViewPager;

    private MaterialStickerFragment mStickerFragment;    //贴纸Fragment
    private MaterialBackgroundFragment mBgFragment;      //背景Fragment
    private MaterialLaceFragment mLaceFragment;          //花边Fragment
    private MaterialTemplateFragment mTemplateFragment;  //模板Fragment

    private static final String RESOURCE_BG = "bg";      //背景
    private static final String RESOURCE_LACE = "brush"; //花边
    private static final String RESOURCE_STICKER = "paster"; //贴纸
    private static final String RESOURCE_TEMP = "temp";      //模板

    /**
     * Index of the visible tab: 0 sticker, 1 background, 2 lace, 3 template. It starts at 0 and
     * only the page-change listener updates it. delete, selectAll and setDelnNum switch on it, so
     * any other value makes them do nothing or count zero.
     */
    private int mTabType = 0;

    /**
     * These lists are public, so code outside this class can change them. Here they are only read
     * for counts and ids, and each delete path clears its own list on the worker thread after the
     * rows are gone.
     */
    public List<DiaryStickerItem> mStickerSelectData = new ArrayList<>();   //被选中的贴纸
    public List<DiaryBgItem> mBgSelectData = new ArrayList<>();         //被选中的背景
    public List<DiaryLaceItem> mLaceSelectData = new ArrayList<>();       //被选中的花边
    public List<DiaryTemplateCache> mTemplateSelectData = new ArrayList<>();  //被选中的模板
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Per-tab select-all flags. selectAll flips them, a finished delete resets them to false, and
     * each tab change reads them to choose the right-hand label.
     */
    private boolean isStickerAllSelected;  //是否是贴纸全选状态
    private boolean isBgAllSelected;       //是否是背景全选状态
    private boolean isLaceAllSelected;     //是否是花边全选状态
    private boolean isTempAllSelected;    //是否是模板全选状态

    @Bind(R.id.del_num)
    TextView del_btn;

    @Bind(R.id.rl_del)
    View mDelRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_management);
        ButterKnife.bind(this);
        // initUI must run before initData, because initData calls notifyDataSetChanged on
        // mTabAdapter, which initUI creates.
        initUI();
        initData();
    }

    private void initData() {
        // The title order must match the order of fragmentList in initUI so that title i labels
        // fragment i.
        mTabTextList.add(getString(R.string.sticker));
        mTabTextList.add(getString(R.string.background));
        mTabTextList.add(getString(R.string.lace));
        mTabTextList.add(getString(R.string.template));
        mTabAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        this.mTitle.setText(getString(R.string.material_management));
        this.mRightText.setText(R.string.all_select);
        this.mRightText.setVisibility(View.VISIBLE);
        mStickerFragment = new MaterialStickerFragment();
        mBgFragment = new MaterialBackgroundFragment();
        mLaceFragment = new MaterialLaceFragment();
        mTemplateFragment = new MaterialTemplateFragment();

        fragmentList.add(mStickerFragment);
        fragmentList.add(mBgFragment);
        fragmentList.add(mLaceFragment);
        fragmentList.add(mTemplateFragment);
        // A limit of 5 is above the four pages, so no fragment is torn down when the user switches
        // tabs. Their mListData therefore stays available to the page-change listener.
        mViewPager.setOffscreenPageLimit(5);

        // The indicator under the tab titles is the scrollbar drawable, floating at the bottom of
        // ScrollIndicatorView.
        DrawableBar drawableBar = new DrawableBar(this, getResources().getDrawable(R.mipmap.scrollbar), ScrollBar.Gravity.BOTTOM_FLOAT);
        mScrollIndicatorView.setScrollBar(drawableBar);

        // getFragmentForPage returns the instances held in fragmentList. The activity's fields
        // mStickerFragment and the rest therefore point at the very fragments on screen, which the
        // delete paths rely on when they reload them.
        mTabAdapter = new IndicatorAdapter(this, getSupportFragmentManager(), mTabTextList, mScrollIndicatorView) {
            @Override
            public Fragment getFragmentForPage(int position) {
                return fragmentList.get(position);
            }
        };

        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mTabAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                // mTabType is stored first so that setDelnNum at the end of this callback counts
                // the new tab's selection.
                mTabType = currentItemPosition;
                switch (mTabType) {
                    case 0:
                        // The delete bar is shown only when the fragment's mListData is non-null
                        // and holds at least one item; an empty or null list hides it.
                        if (mStickerFragment.mListData != null && mStickerFragment.mListData.size() > 0) {
                            setDelRlVsible(true);
                        } else {
                            setDelRlVsible(false);
                        }
                        // The label reflects what the next tap will do: a tab whose items are all
                        // selected shows 取消全选, any other shows 全选.
                        if (isStickerAllSelected) {
                            mRightText.setText("取消全选");
                        } else {
                            mRightText.setText("全选");
                        }
                        break;
                    case 1:
                        if (mBgFragment.mListData != null && mBgFragment.mListData.size() > 0) {
                            setDelRlVsible(true);
                        } else {
                            setDelRlVsible(false);
                        }
                        if (isBgAllSelected) {
                            mRightText.setText("取消全选");
                        } else {
                            mRightText.setText("全选");
                        }
                        break;
                    case 2:
                        if (mLaceFragment.mListData != null && mLaceFragment.mListData.size() > 0) {
                            setDelRlVsible(true);
                        } else {
                            setDelRlVsible(false);
                        }
                        if (isLaceAllSelected) {
                            mRightText.setText("取消全选");
                        } else {
                            mRightText.setText("全选");
                        }
                        break;
                    case 3:
                        if (mTemplateFragment.mListData != null && mTemplateFragment.mListData.size() > 0) {
                            setDelRlVsible(true);
                        } else {
                            setDelRlVsible(false);
                        }
                        if (isTempAllSelected) {
                            mRightText.setText("取消全选");
                        } else {
                            mRightText.setText("全选");
                        }
                        break;
                }
                // Refreshes the delete button text with the new tab's selection count. For
                // example, switching from 3 selected stickers to a background tab with none
                // changes the text to plain 删除.
                setDelnNum();
            }
        });
    }

    @OnClick({R.id.back, R.id.right_text, R.id.rl_del})
    public void onViewClicked(View view) {
        // Single handler for the three clickable views bound in the ViewBinder. Any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                selectAll();
                break;
            case R.id.rl_del:
                delete();
                break;
        }
    }

    /**
     * Routes the delete bar tap to the delete routine of the visible tab. Each routine checks for
     * an empty selection itself.
     */
    private void delete() {
        switch (mTabType) {
            case 0:
                deleteSticker();
                break;
            case 1:
                deleteBg();
                break;
            case 2:
                deleteLace();
                break;
            case 3:
                deleteTemplate();
                break;
        }
    }

    /**
     * Toggles the visible tab's select-all flag, updates the label and tells that fragment to
     * select or clear everything. For example, on tab 1 with isBgAllSelected false, the label
     * becomes 取消全选, the flag becomes true, and mBgFragment.selectAll(true) is called. The
     * selection list itself is not touched here.
     */
    private void selectAll() {

        switch (mTabType) {
            case 0:
                if (isStickerAllSelected) {
                    mRightText.setText("全选");
                    isStickerAllSelected = false;
                } else {
                    mRightText.setText("取消全选");
                    isStickerAllSelected = true;
                }
                mStickerFragment.selectAll(isStickerAllSelected);
                break;
            case 1:
                if (isBgAllSelected) {
                    mRightText.setText("全选");
                    isBgAllSelected = false;
                } else {
                    mRightText.setText("取消全选");
                    isBgAllSelected = true;
                }
                mBgFragment.selectAll(isBgAllSelected);
                break;
            case 2:
                if (isLaceAllSelected) {
                    mRightText.setText("全选");
                    isLaceAllSelected = false;
                } else {
                    mRightText.setText("取消全选");
                    isLaceAllSelected = true;
                }
                mLaceFragment.selectAll(isLaceAllSelected);
                break;
            case 3:
                if (isTempAllSelected) {
                    mRightText.setText("全选");
                    isTempAllSelected = false;
                } else {
                    mRightText.setText("取消全选");
                    isTempAllSelected = true;
                }
                mTemplateFragment.selectAll(isTempAllSelected);
                break;
        }
    }


    /**
     * Reads the visible tab's selection list size into the delete button text. Zero gives 删除; for
     * example, 3 selected lace items gives 删除（3）. This is public, so code outside this class can
     * refresh the counter after changing a selection list.
     */
    public void setDelnNum() {
        int count = 0;

        switch (mTabType) {
            case 0:
                count = mStickerSelectData.size();
                break;
            case 1:
                count = mBgSelectData.size();
                break;
            case 2:
                count = mLaceSelectData.size();
                break;
            case 3:
                count = mTemplateSelectData.size();
                break;
        }


        if (count == 0) {
            String string = String.format("删除");
            del_btn.setText(string);
        } else {
            String string = String.format("删除（%d）", count);
            del_btn.setText(string);
        }
    }

    //删除模板
    private void deleteTemplate() {
        try {
            // With nothing selected, a toast is shown and no dialog opens, so onConfirm can only
            // run with a non-empty list at the time of the tap.
            if (mTemplateSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_template));
                return;
            }
            final String message = getResources().getString(R.string.confirm_delete)
                    + mTemplateSelectData.size() + getResources().getString(R.string.delete_template);

            // All deletion work waits inside onConfirm until the user accepts the dialog.
            // Cancelling leaves the selection and data untouched.
            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    // Joins the selected ids with commas and no leading comma, because the first
                    // id is appended alone. For example, ids 4, 7 and 9 give 4,7,9.
                    StringBuilder ids = new StringBuilder();
                    for (int index = 0; index < mTemplateSelectData.size(); index++) {
                        if (index == 0) {
                            ids.append(mTemplateSelectData.get(index).id);
                        } else {
                            ids.append(",").append(mTemplateSelectData.get(index).id);
                        }
                    }

                    // The server request is sent as soon as the user confirms, before the local
                    // deletion starts. It runs on its own, and its result never changes the local
                    // steps below.
                    deleteMaterial(RESOURCE_TEMP, String.valueOf(ids));

                    // The pending dialog is shown on the main thread and dismissed only in the
                    // runnable posted back at the end of the worker.
                    final AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes each template row, and removes its image resource only when
                            // deleteTemplete returns 1. Then it empties the selection list on this
                            // worker thread.
                            if (mTemplateSelectData != null) {
                                for (int index = 0; index < mTemplateSelectData.size(); index++) {
                                    DiaryTemplateCache template = mTemplateSelectData.get(index);
                                    int ret = DatabaseBusiness.deleteTemplete(mTemplateSelectData.get(index).id);
                                    if (ret == 1) {
                                        Utils.deleteRes(mTemplateSelectData.get(index).imageSign);
                                    }
                                }
                                mTemplateSelectData.clear();
                            }
                            // The final steps touch views, so they are posted back to the main
                            // thread instead of running on the worker.
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // Reloads the template page from scratch: clear the list,
                                    // notify so the removed items vanish, then call initData to
                                    // reload. The null checks skip the reload if the fragment has
                                    // not built its list or adapter yet.
                                    if (mTemplateFragment != null && mTemplateFragment.mListData != null && mTemplateFragment.mAdapter != null) {
                                        mTemplateFragment.mListData.clear();
                                        mTemplateFragment.mAdapter.notifyDataSetChanged();
                                        mTemplateFragment.initData();
                                    }

                                    // Resets the toolbar to the no-selection state. The selection
                                    // list was already cleared on the worker thread.
                                    mRightText.setText("全选");
                                    isTempAllSelected = false;
                                    del_btn.setText("删除");
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });

        } catch (Exception e) {
            // This catch only covers the code that runs before the dialog appears. onConfirm and
            // the worker run later, after this method has returned, so their exceptions never
            // reach this toast.
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    //删除花边
    private void deleteLace() {
        try {
            if (mLaceSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_lace));
                return;
            }
            final String message = getResources().getString(R.string.confirm_delete)
                    + mLaceSelectData.size() + getResources().getString(R.string.delete_lace);

            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder ids = new StringBuilder();
                    for (int index = 0; index < mLaceSelectData.size(); index++) {
                        if (index == 0) {
                            ids.append(mLaceSelectData.get(index).id);
                        } else {
                            ids.append(",").append(mLaceSelectData.get(index).id);
                        }
                    }

                    // From here the lace path follows the template path, except that no server
                    // request is sent.
                    final AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes each selected lace row. Files are removed only when
                            // deleteLace returns 1, imageSign is non-null and iconSign has at
                            // least one entry; in that case the image and every icon are deleted.
                            for (int index = 0; index < mLaceSelectData.size(); index++) {
                                DiaryLaceItem selectItem = mLaceSelectData.get(index);
                                int ret = DatabaseBusiness.deleteLace(selectItem.id);
                                if (ret == 1 && selectItem.imageSign != null && selectItem.iconSign != null && selectItem.iconSign.length > 0) {
                                    Utils.deleteRes(selectItem.imageSign);
                                    for (String icon : selectItem.iconSign) {
                                        Utils.deleteRes(icon);
                                    }
                                }
                            }
                            mLaceSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mLaceFragment != null && mLaceFragment.mListData != null && mLaceFragment.mAdapter != null) {
                                        mLaceFragment.mListData.clear();
                                        mLaceFragment.mAdapter.notifyDataSetChanged();
                                        mLaceFragment.initData();
                                        // The adapter is notified a second time after initData, so
                                        // the page redraws with whatever initData loaded.
                                        mLaceFragment.mAdapter.notifyDataSetChanged();
                                    }

                                    mRightText.setText("全选");
                                    isLaceAllSelected = false;
                                    del_btn.setText("删除");
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });

        } catch (Exception e) {
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    //删除背景
    private void deleteBg() {
        try {
            if (mBgSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_bg));
                return;
            }
            final String message = getResources().getString(R.string.confirm_delete)
                    + mBgSelectData.size() + getResources().getString(R.string.delete_bg);

            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder ids = new StringBuilder();
                    for (int index = 0; index < mBgSelectData.size(); index++) {
                        if (index == 0) {
                            ids.append(mBgSelectData.get(index).id);
                        } else {
                            ids.append(",").append(mBgSelectData.get(index).id);
                        }
                    }

                    final AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // For each selected background, the whole stored list is queried again
                            // and scanned for a matching id. Items with a null id match nothing.
                            // break stops at the first match, after the row and its four image
                            // resources (head, body, foot and main) are deleted.
                            for (DiaryBgItem item : mBgSelectData) {
                                List<DiaryBgTable> list = DatabaseBusiness.getMyBgList();
                                for (int j = 0; j < list.size(); j++) {
                                    DiaryBgTable info = list.get(j);
                                    if (item.id != null && item.id.equals(info.id)) {
                                        DatabaseBusiness.deleteBg(info.id);
                                        Utils.deleteRes(info.headImageSign);
                                        Utils.deleteRes(info.bodyImageSign);
                                        Utils.deleteRes(info.footImageSign);
                                        Utils.deleteRes(info.imageSign);
                                        break;
                                    }
                                }
                            }
                            mBgSelectData.clear();
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // Unlike the other tabs, the background page is reloaded only
                                    // through initData, without clearing mListData first.
                                    if (mBgFragment != null) {
                                        mBgFragment.initData();
                                    }
                                    mRightText.setText("全选");
                                    isBgAllSelected = false;
                                    del_btn.setText("删除");
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });

                }
            });

        } catch (Exception e) {
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
            e.printStackTrace();
        }
    }

    //删除贴纸
    private void deleteSticker() {
        try {
            if (mStickerSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            final String message = getResources().getString(R.string.confirm_delete)
                    + mStickerSelectData.size() + getResources().getString(R.string.delete_stickier);

            showDeleteDialog(new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    StringBuilder ids = new StringBuilder();
                    for (int index = 0; index < mStickerSelectData.size(); index++) {
                        if (index == 0) {
                            ids.append(mStickerSelectData.get(index).id);
                        } else {
                            ids.append(",").append(mStickerSelectData.get(index).id);
                        }
                    }

                    final AlertDialog dialog = DialogShower.showPending(MaterialManagementActivity.this);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A sticker is not a row of its own but an entry inside a
                            // DiaryStickerTable list. Deleting one means finding the table that
                            // contains it, removing the entry and writing the table back.
                            for (DiaryStickerItem item : mStickerSelectData) {
                                List<DiaryStickerTable> list = DatabaseBusiness.getMyStickerList();

                                // stop at the first table that holds this sticker
                                tableLoop:
                                for (int i = 0; i < list.size(); i++) {
                                    DiaryStickerTable info = list.get(i);
                                    for (DiaryStickerItem stickerInfo : info.diaryStickerItemArrayList) {
                                        if (item.id.equals(stickerInfo.id)) {
                                            // The entry is removed while the enhanced for loop is
                                            // still iterating that list. Leaving straight away
                                            // through break tableLoop keeps the iterator from
                                            // advancing over the changed list.
                                            info.diaryStickerItemArrayList.remove(stickerInfo);
                                            // Writes the shortened table back, matched on its id
                                            // column.
                                            DatabaseBusiness.updateOrCreateDiaryStickerItem(info, "id", info.id);
                                            Utils.deleteRes(item.imageSign);
                                            break tableLoop;
                                        }
                                    }
                                }

                                // Also removes the sticker's recent-use record, if there is one.
                                // Only the first record with the same id is deleted.
                                List<StickerRecentUseTable> recentUseList = DatabaseBusiness.getMyRecentUseList();
                                for(int i = 0;i < recentUseList.size();i++){
                                    StickerRecentUseTable stickerRecentUseTable = recentUseList.get(i);
                                    if (stickerRecentUseTable.id != null && stickerRecentUseTable.id.equals(item.id)){
                                        DatabaseBusiness.deleteRecentUse(stickerRecentUseTable);
                                        break;
                                    }
                                }
                            }

                            mStickerSelectData.clear();

                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    if (mStickerFragment != null) {
                                        // These steps match the lace reload: clear, notify,
                                        // initData, notify. The null check here covers only the
                                        // fragment, not its list or adapter.
                                        mStickerFragment.mListData.clear();
                                        mStickerFragment.mAdapter.notifyDataSetChanged();
                                        mStickerFragment.initData();
                                        mStickerFragment.mAdapter.notifyDataSetChanged();
                                    }

                                    mRightText.setText("全选");
                                    isStickerAllSelected = false;
                                    del_btn.setText("删除");
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                            });
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
        }
    }

    /**
     * 删除素材接口
     */
    private void deleteMaterial(String resource, String ids) {
        // Only the template path calls this method. The request runs on an IO thread and reports
        // back on the main thread.
        RetrofitHelper.getDiaryResApi()
                .deleteMaterial(resource, ids)
                .subscribeOn(Schedulers.io())            // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                .subscribe(baseEntity -> {
                    // A reCode of 0 counts as success and shows nothing. Any other code shows the
                    // server's reMsg as a toast. A network error is only printed and shows no
                    // toast.
                    if (!TextUtils.equals("0", baseEntity.getReCode())) {
                        CustomToask.showToast(baseEntity.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    //显示删除确认dialog
    private void showDeleteDialog(final DialogConfirmListener listener) {
        // Builds the bottom confirmation dialog with a fixed message and cancel/confirm labels.
        // The listener runs before the dialog is dismissed, so the pending dialog it opens is
        // shown while the confirm dialog is still up.
        final BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(this,
                getResources().getString(R.string.confirm_delete_material), getString(R.string.cancel), getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                listener.onConfirm();
                mConfirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking keyed by class name. onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Single callback that lets each delete routine pass its own work to showDeleteDialog.
     */
    private interface DialogConfirmListener {
        public void onConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows or hides the delete bar. GONE removes it from the layout rather than leaving a blank
     * space. The null check skips the call before ButterKnife has bound mDelRl.
     */
    public void setDelRlVsible(boolean visible) {
        if (mDelRl != null) {
            if (visible) {
                mDelRl.setVisibility(View.VISIBLE);
            } else {
                mDelRl.setVisibility(View.GONE);
            }
        }
    }
}
