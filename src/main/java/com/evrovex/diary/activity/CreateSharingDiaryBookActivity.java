/*
 * Lets the user create a shared diary book by choosing a theme from a server-loaded horizontal
 * list, setting a name on a separate edit screen, picking member-only or public visibility, and
 * confirming. Loading the theme list preselects its first entry and shows that theme's image as
 * the cover and as a blurred background. The selected theme, mPermission and the name text view
 * hold the form state, which checkData validates and addDiaryBookRequest sends. A successful
 * create posts two bus events carrying the new book and closes the screen. Both network calls are
 * added to mSubList, which is inherited from SwipeBackActivity.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SharingDiaryBookThemeAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookThemeEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.AddSharingDiaryBookEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.RoundRectImageView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateSharingDiaryBookActivity extends SwipeBackActivity {

    /**
     * Lets onActivityResult recognise the reply coming back from the name edit screen.
     */
    private static final int NAME_REQUEST_CODE = 1;

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;
    @Bind(R.id.iv_bg)
    ImageView mBgIV;
    @Bind(R.id.iv_cover)
    RoundRectImageView mCoverIV;
    @Bind(R.id.mRecyclerViewTheme)
    RecyclerView mRecyclerViewTheme;
    @Bind(R.id.tv_sharing_diary_book_name)
    TextView mSharingDiaryBookNameTV;
    @Bind(R.id.tv_diary_count)
    TextView mDiaryCountTV;
    @Bind(R.id.tv_permission)
    TextView mPermissionTV;
    @Bind(R.id.tv_name)
    TextView mNameTV;
    @Bind(R.id.tv_member_visible)
    TextView mMemberVisibleTV;
    @Bind(R.id.tv_all_visible)
    TextView mAllVisibleTV;
    /**
     * Owns the theme list; setThemeUI walks it to mark which item is selected.
     */
    private SharingDiaryBookThemeAdapter mAdapter;
    /**
     * Null until the theme list loads or the user taps a theme, and checkData rejects confirm
     * while it is null.
     */
    private SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean mThemeBean;
    /**
     * 0 means visible to members, 1 means visible to all, and it is sent as "visibledomain". It
     * starts at 0 as the int default.
     */
    private int mPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sharing_diary_book);
        // Binding has to come before initUI, because initUI writes to the bound views.
        ButterKnife.bind(this);
        initUI();
        // Creates mAdapter before the request starts, so the response handler finds an adapter to
        // fill.
        initThemeRecyclerView();
        requestThemeList();
    }

    private void requestThemeList() {
        mSubList.add(
                RetrofitHelper.getSharingDiaryBookApi()
                        .getDiaryBookThemeList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((SharingDiaryBookThemeEntity sharingDiaryBookEntity) -> {
                            // The status is checked on two levels: reCode "0" means the call
                            // itself succeeded, and onThemeLoadSuccess then checks data.busCode.
                            // Any other reCode shows reMsg.
                            if (TextUtils.equals("0", sharingDiaryBookEntity.reCode)) {
                                onThemeLoadSuccess(sharingDiaryBookEntity);
                            } else {
                                CustomToask.showToast(sharingDiaryBookEntity.reMsg);
                            }
                        }, throwable -> {
                            // Every stream error, for example a failed connection, produces the
                            // same no-network toast.
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        })
        );
    }

    private void onThemeLoadSuccess(SharingDiaryBookThemeEntity sharingDiaryBookEntity) {
        if (TextUtils.equals("0", sharingDiaryBookEntity.data.busCode)) {
            // With an empty list or no adapter, the current list and selection are left unchanged
            // and no message appears.
            if (!CommonUtils.isEmptyCollection(sharingDiaryBookEntity.data.albumThemeList) && null != mAdapter) {
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(sharingDiaryBookEntity.data.albumThemeList);
                mAdapter.notifyDataSetChanged();
                // Preselecting the first theme lets the user confirm without tapping one, and
                // get(0) is in range because the list was just checked to be non-empty.
                mThemeBean = mAdapter.getDataList().get(0);
                setThemeUI();
            }
        } else {
            CustomToask.showToast(sharingDiaryBookEntity.data.busMsg);
        }
    }

    private void initThemeRecyclerView() {
        mRecyclerViewTheme.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SharingDiaryBookThemeAdapter(this);
        mRecyclerViewTheme.setAdapter(mAdapter);
        // A tap replaces the selection, then the cover, background and highlight are redrawn.
        mAdapter.setOnItemClickListener((AlbumThemeBean) -> {
            mThemeBean = AlbumThemeBean;
            setThemeUI();

        });

    }

    private void setThemeUI() {
        if (null != mThemeBean) {
            ImageUtils.showSquare(this, mThemeBean.albumImgUrl, mCoverIV);
            ImageUtils.showBlur(this, mThemeBean.albumImgUrl, mBgIV);

            // Items are matched by themeId. For example, with ids "a" and "b" and "b" selected,
            // isSelect becomes false then true. TextUtils.equals treats two null ids as equal.
            for (SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean albumThemeBean : mAdapter.getDataList()) {
                albumThemeBean.isSelect = TextUtils.equals(albumThemeBean.themeId, mThemeBean.themeId);
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.create_sharing_hand_books));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.confirm));

        // A new book starts with a count of 0.
        mDiaryCountTV.setText(String.format(getString(R.string.mulu_num), 0));

        // mPermission is already 0, so setPermission(0) changes nothing and redraws nothing; the
        // explicit setPermissionUI call on the next line paints the initial state.
        setPermission(0);
        setPermissionUI();

    }

    private void setPermissionUI() {
        // Any value other than 0 is shown as visible to all.
        if (mPermission == 0) {
            setSelectPermissionUI(mMemberVisibleTV);
            setUnSelectPermissionUI(mAllVisibleTV);

            mPermissionTV.setText(getString(R.string.member_visible));
        } else {
            setSelectPermissionUI(mAllVisibleTV);
            setUnSelectPermissionUI(mMemberVisibleTV);

            mPermissionTV.setText(getString(R.string.all_visible));
        }

    }

    private void setSelectPermissionUI(TextView textView) {
        textView.setBackgroundResource(R.drawable.sharing_diary_book_theme_select_bg);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void setUnSelectPermissionUI(TextView textView) {
        textView.setBackgroundResource(R.drawable.sharing_diary_book_theme_bg);
        textView.setTextColor(getResources().getColor(R.color.diary_text64));
    }

    @OnClick({R.id.back, R.id.right_text, R.id.ll_name, R.id.tv_all_visible, R.id.tv_member_visible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // addDiaryBookRequest reads mThemeBean and the name directly, so it only runs
                // after checkData has ruled out a null theme and an empty name.
                if (checkData()) {
                    addDiaryBookRequest();
                }
                break;
            case R.id.ll_name:
                editName();
                break;
            case R.id.tv_all_visible:
                setPermission(1);
                break;
            case R.id.tv_member_visible:
                setPermission(0);
                break;
        }

    }

    private void addDiaryBookRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("albumname", mNameTV.getText().toString());
        map.put("coverid", mThemeBean.coverId);
        map.put("albumimgurl", mThemeBean.albumImgUrl);
        map.put("albumimgname", mThemeBean.albumImgName);
        map.put("themeid", mThemeBean.themeId);
        map.put("themename", mThemeBean.themeName);
        // Sent as the string "0" or "1".
        map.put("visibledomain", mPermission + "");

        mSubList.add(
                RetrofitHelper.getSharingDiaryBookApi()
                        .addDiaryBook(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(addSharingDiaryBookEntity -> {
                            if (TextUtils.equals("0", addSharingDiaryBookEntity.reCode)) {
                                if (TextUtils.equals("0", addSharingDiaryBookEntity.data.busCode)) {
                                    CustomToask.showToast(getString(R.string.add_success));
                                    // Builds a local record of the new book from the albumId the
                                    // server returned, the values just sent, and the current user
                                    // id.
                                    SharingDiaryBookEntity.DataBean.ComAlbumBean comAlbumBean = new SharingDiaryBookEntity.DataBean.ComAlbumBean(addSharingDiaryBookEntity.data.albumId,
                                            mNameTV.getText().toString(), mThemeBean.coverId, mThemeBean.albumImgUrl, mThemeBean.albumImgName, mThemeBean.themeId, mThemeBean.themeName, 0, 1, mPermission, 1, SPUtils.getUserId());
                                    // Both events carry the same record, so listeners of either
                                    // event type can show the new book before this screen
                                    // finishes.
                                    RxBus.getInstance().post(new EditShareDiaryBookEvent(2, comAlbumBean));
                                    RxBus.getInstance().post(new AddSharingDiaryBookEvent(comAlbumBean));
                                    finish();
                                } else {
                                    CustomToask.showToast(addSharingDiaryBookEntity.data.busMsg);
                                }
                            } else {
                                CustomToask.showToast(addSharingDiaryBookEntity.reMsg);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            CustomToask.showNotNetworkToast();
                        })
        );
    }

    private void editName() {
        Intent intent = new Intent(this, EditDiaryBookNameActivity.class);
        // The current name goes to the edit screen under "name", and the same key is read back in
        // onResultName.
        intent.putExtra("name", mNameTV.getText().toString());
        startActivityForResult(intent, NAME_REQUEST_CODE);
    }

    private boolean checkData() {
        if (null == mThemeBean) {
            CustomToask.showToast(getString(R.string.please_select_theme));
            return false;
        }

        // The name is read from the text view, so a book never named through the edit screen fails
        // this check.
        if (TextUtils.isEmpty(mNameTV.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_theme_name));
            return false;
        }

        return true;
    }

    private void setPermission(int permission) {
        // Setting the value that is already selected is ignored, which skips the redraw.
        if (mPermission != permission) {
            mPermission = permission;
            setPermissionUI();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so onResultName acts only on what the returned intent
        // contains.
        if (requestCode == NAME_REQUEST_CODE) {
            onResultName(intent);
        }
    }

    private void onResultName(Intent intent) {
        if (null != intent) {
            String name = intent.getStringExtra("name");
            // A null intent or an empty name keeps the current name.
            if (!TextUtils.isEmpty(name)) {
                mNameTV.setText(name);
                // The name fills both the form row and the title shown on the cover preview.
                mSharingDiaryBookNameTV.setText(name);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts an analytics page session keyed by the class name, and onPause ends it with the
        // same key.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());

    }

}
