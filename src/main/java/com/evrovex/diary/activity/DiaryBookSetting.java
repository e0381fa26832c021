/*
 * Runs one screen that either creates a new diary book or edits an existing one, chosen by whether
 * the launching intent carries a "diary_book" extra. The name and cover are picked in child
 * activities and come back through onActivityResult, while visibility is picked in a bottom popup.
 * Until save, the chosen values live in the mDiaryBook* working strings and the isPublic flag.
 * Saving validates name and cover, sends the same parameter map to the add or edit endpoint, and
 * on success copies the working values into mDiaryBook, posts an EditDiaryBookEvent on RxBus and
 * finishes. Delete, reached from the title-bar menu, is guarded by local checks and a confirm
 * dialog. While either popup is open, the vBackground overlay is shown.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.network.entity.DiaryBookCoverEntity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.EditDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields below are package-private because the binder class writes them directly.
 */
public class DiaryBookSetting extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.iv_title_right)
    ImageView mTitleRightIV;
    @Bind(R.id.tv_diary_book_name)
    TextView tvDiaryBookName;
    @Bind(R.id.tv_diary_book_name_default)
    TextView tvDiaryBookNameDefault;
    @Bind(R.id.tv_diary_book_cover_name)
    TextView tvDiaryBookCoverName;
    @Bind(R.id.tv_diary_book_cover_default)
    TextView tvDiaryBookCoverDefault;
    @Bind(R.id.tv_diary_book_status_name)
    TextView tvDiaryBookStatusName;
    @Bind(R.id.tv_diary_book_status_default)
    TextView tvDiaryBookStatusDefault;
    @Bind(R.id.v_background)
    View vBackground;
    @Bind(R.id.cover_layout)
    RelativeLayout mCoverLayout;
    @Bind(R.id.cover_img)
    ImageView mCoverImg;
    @Bind(R.id.blur_img)
    ImageView mBlurImg;
    @Bind(R.id.diary_book_name)
    TextView mTvDiaryBookName;
    @Bind(R.id.tv_diary_count)
    TextView mDiaryCount;
    @Bind(R.id.tv_public)
    TextView mDiaryPublic;

    /**
     * Starts true and is set false only by addDiaryBookInit, so save() falls back to the edit
     * request unless add mode was entered.
     */
    private boolean mIsEdit = true;

    private DiaryBookEntity.DataBean mDiaryBook;
    private PopupWindow mPopupWindow;
    private PopupWindow mMorePopupWindow;
    /**
     * These are the working values shown on screen. In edit mode they are seeded from mDiaryBook;
     * in add mode the name comes from a resource and the cover from the server's first cover. They
     * are written back into mDiaryBook only after a successful add or edit response.
     */
    private String mDiaryBookCoverId, mDiaryBookCoverName, mDiaryBookCoverUrl, mDiaryBookName;

    /**
     * Request codes that let onActivityResult tell the name editor's result from the cover
     * picker's.
     */
    private final int NAME_REQUEST_CODE = 1;
    private final int COVER_REQUEST_CODE = 2;
    /**
     * The caller's count of existing diary books, read from the intent with a default of 0;
     * deleteCheck refuses deletion at 1 or below.
     */
    private int mDiaryBookSize;
    /**
     * Paging for the default-cover request: only page 1 with up to 10 entries is fetched, and only
     * the first entry is used.
     */
    private int page = 1;
    private int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_setting);
        // Binding must follow setContentView so the ids resolve, and must precede initData, which
        // writes to the bound views.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        // A null extra selects add mode; any book passed in selects edit mode.
        mDiaryBook = (DiaryBookEntity.DataBean) getIntent().getSerializableExtra("diary_book");
        mDiaryBookSize = getIntent().getIntExtra("diary_book_size", 0);

        if (mDiaryBook == null) {
            addDiaryBookInit();
        } else {
            editDiaryBookInit();
        }

        // Runs after the mode-specific init because add mode sets isPublic to "1" there; before
        // that, a new bean's flag would not be "1" and the screen would show secret.
        setDiaryBookType();

        // Both modes fill the settings row, but only edit mode also sets the cover's name label
        // mTvDiaryBookName; in add mode it is filled only once a name comes back from the editor.
        tvDiaryBookName.setText(mDiaryBookName);

        // Cover height is the app-reported screen height minus 350dp converted to pixels.
        int cHeight = DiaryApplication.getHeight() - DensityUtil.dip2px(350);
        // Width keeps a 166:239 ratio, multiplied before dividing so integer division truncates
        // only once; for example, a height of 956 gives 166 * 956 / 239 = 664.
        int cWidth = 166 * cHeight / 239;

        RelativeLayout.LayoutParams coverImgl = (RelativeLayout.LayoutParams) mCoverImg.getLayoutParams();
        coverImgl.width = cWidth;
        coverImgl.height = cHeight;
        mCoverImg.setLayoutParams(coverImgl);

        RelativeLayout.LayoutParams coverll = (RelativeLayout.LayoutParams) mCoverLayout.getLayoutParams();
        coverll.width = cWidth;
        coverll.height = cHeight;
        mCoverLayout.setLayoutParams(coverll);

        // In add mode the bean is freshly created, so the real cover image arrives later from
        // requestDefaultCover or from the picker.
        ImageUtils.showSquare(this, mDiaryBook.albumImgUrl, mCoverImg);
        ImageUtils.showBlur(this, mDiaryBook.albumImgUrl, mBlurImg);
    }

    /**
     * Edit mode hides all three "default" markers because every value comes from the existing
     * book, and it shows the title-right button that opens the delete menu.
     */
    private void editDiaryBookInit() {
        mTitle.setText(getString(R.string.diary_book_settings));
        mTitleRightIV.setVisibility(View.VISIBLE);

        mDiaryBookName = mDiaryBook.albumName;
        mDiaryBookCoverName = mDiaryBook.albumImgName;
        mDiaryBookCoverUrl = mDiaryBook.albumImgUrl;
        mDiaryBookCoverId = mDiaryBook.coverCode;

        tvDiaryBookNameDefault.setVisibility(View.GONE);
        tvDiaryBookCoverDefault.setVisibility(View.GONE);
        tvDiaryBookStatusDefault.setVisibility(View.GONE);

        tvDiaryBookCoverName.setText(mDiaryBookCoverName);
        mTvDiaryBookName.setText(mDiaryBookName);
        // The count label joins the number directly to the localized suffix string.
        mDiaryCount.setText(mDiaryBook.diaryNum + getString(R.string.num_diary));
    }

    /**
     * Add mode starts as a public book, shows the "default" name and status markers, and leaves
     * the cover marker hidden until a default cover is actually applied.
     */
    private void addDiaryBookInit() {
        mIsEdit = false;

        mDiaryBook = new DiaryBookEntity.DataBean();

        mTitle.setText(getString(R.string.diary_book_add));
        mDiaryBookName = getString(R.string.my_first_diary_book);
        mDiaryBook.isPublic = "1";

        tvDiaryBookCoverDefault.setVisibility(View.GONE);

        requestDefaultCover();
    }

    /**
     * Fetches the cover list asynchronously and uses the first entry as the cover for a new book.
     */
    private void requestDefaultCover() {
        RetrofitHelper.getDiaryApi()
                .getDiaryBookCoverList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reCode of "0" marks success; any other code is ignored without a message.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data.size() > 0) {
                            DiaryBookCoverEntity.DataBean coverListBean = entity.data.get(0);
                            if (coverListBean != null) {
                                // The default is applied only while no cover name is set, so a
                                // cover the user picks before this response arrives is not
                                // overwritten.
                                if (TextUtils.isEmpty(mDiaryBookCoverName)) {
                                    mDiaryBookCoverName = coverListBean.imgName;
                                    mDiaryBookCoverUrl = coverListBean.imgUrl;
                                    mDiaryBookCoverId = coverListBean.id;

                                    tvDiaryBookCoverName.setText(mDiaryBookCoverName);
                                    // The marker is shown only here, flagging that the cover was
                                    // chosen automatically; resultCover hides it again.
                                    tvDiaryBookCoverDefault.setVisibility(View.VISIBLE);

                                    ImageUtils.showSquare(this, coverListBean.imgUrl, mCoverImg);
                                    ImageUtils.showBlur(this, coverListBean.imgUrl, mBlurImg);
                                    // A new book has no diaries, so the count is shown as 0.
                                    mDiaryCount.setText("0" + getString(R.string.num_diary));
                                }
                            }
                        }
                    }
                }, e -> {
                    // Any request failure shows the no-network toast; the cover stays empty and
                    // checkData will block saving.
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Refreshes both status labels and the tv_hint view from isPublic; "1" means open, and any
     * other value, including null, falls into the secret branch.
     */
    private void setDiaryBookType() {
        if ("1".equals(mDiaryBook.isPublic)) {
            tvDiaryBookStatusName.setText(getResources().getString(R.string.open));
            mDiaryPublic.setText(getResources().getString(R.string.open));
            findViewById(R.id.tv_hint).setVisibility(View.GONE);
        } else {
            tvDiaryBookStatusName.setText(getResources().getString(R.string.secret));
            mDiaryPublic.setText(getResources().getString(R.string.secret));
            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single dispatcher for every clickable view; the binder routes all six ids here.
     */
    @OnClick({R.id.back, R.id.ll_diary_book_name, R.id.ll_diary_book_cover,
            R.id.ll_diary_book_status, R.id.ll_save, R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_diary_book_name:
                editName();
                break;
            case R.id.ll_diary_book_cover:
                selectCover();
                break;
            case R.id.ll_diary_book_status:
                showDiaryBookTypePopupWindow();
                break;
            case R.id.ll_save:
                // Save runs only when checkData passes; otherwise checkData has already shown a
                // toast naming the first missing value.
                if (checkData()) {
                    save();
                }
                break;
            case R.id.iv_title_right:
                showMorePopupWindow();
                break;
        }
    }

    /**
     * The menu popup is built on first use and reused afterwards; the overlay shown here is hidden
     * by the dismiss listener set in initMorePopupWindow.
     */
    private void showMorePopupWindow() {
        if (mMorePopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_unbind_account, null);
            mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initMorePopupWindow(contentView);
            initMorePopupWindowUI(contentView);
        }

        // The anchor view only supplies the window token; the popup itself is placed at the bottom
        // of the window.
        mMorePopupWindow.showAtLocation((View) findViewById(R.id.ll_diary_book_name), Gravity.BOTTOM, 0, 0);
        vBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the popup_unbind_account layout, relabelling its unbind item as delete.
     */
    private void initMorePopupWindowUI(View contentView) {
        TextView delete = (TextView) contentView.findViewById(R.id.unbind);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);

        delete.setText(getResources().getString(R.string.delete));
        cancel.setText(getResources().getString(R.string.cancel));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so the overlay is gone before any toast or confirm
                // dialog appears.
                mMorePopupWindow.dismiss();
                deleteCheck();
            }
        });
    }

    /**
     * Makes the popup focusable and gives it a transparent ColorDrawable background, which lets
     * the back key and outside touches dismiss it.
     */
    private void initMorePopupWindow(View contentView) {
        mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMorePopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        mMorePopupWindow.setBackgroundDrawable(dw);
        mMorePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Every dismiss path, whether cancel, delete, back or an outside touch, ends here, so the
        // overlay cannot stay visible after the menu closes.
        mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Built lazily on first use and reused, like the menu popup; the same overlay rules apply.
     */
    private void showDiaryBookTypePopupWindow() {
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_change_avatar, null);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initDiaryBookTypePopupWindow(contentView);
            initDiaryBookTypePopupWindowUI(contentView);
        }

        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_diary_book_name), Gravity.BOTTOM, 0, 0);
        vBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the popup_change_avatar layout, relabelling its take_photo and choose_album items as
     * open and secret.
     */
    private void initDiaryBookTypePopupWindowUI(View contentView) {
        TextView open = (TextView) contentView.findViewById(R.id.take_photo);
        TextView secret = (TextView) contentView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);

        open.setText(getResources().getString(R.string.open));
        secret.setText(getResources().getString(R.string.secret));

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local flag changes; nothing is sent until save, which reads it as
                // albumattr.
                mDiaryBook.isPublic = "1";
                setDiaryBookType();
                // An explicit choice clears the "default" marker shown in add mode.
                tvDiaryBookStatusDefault.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaryBook.isPublic = "0";
                setDiaryBookType();
                tvDiaryBookStatusDefault.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves isPublic unchanged.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same setup as initMorePopupWindow, with its own overlay-hiding dismiss listener.
     */
    private void initDiaryBookTypePopupWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks run locally in this order and make no request: first the book count, then the book's
     * diaryNum. For example, with a count of 3 and a diaryNum of 0 the dialog opens, while a count
     * of 1 stops at the first toast.
     */
    private void deleteCheck() {
        if (mDiaryBookSize <= 1) {
            CustomToask.showToast(getString(R.string.must_has_public_diary_book));
            return;
        }

        if (mDiaryBook.diaryNum > 0) {
            CustomToask.showToast(getString(R.string.diary_book_has_diary));
            return;
        }

        showDeleteDialog();
    }

    /**
     * Kept in a field so the listener callbacks can dismiss the same dialog instance.
     */
    private BottomConfirmDialog mDeleteDialog;

    private void showDeleteDialog() {
        // A new dialog is created on every call rather than reused.
        mDeleteDialog = new BottomConfirmDialog(this,
                getString(R.string.is_delete_diary_book),
                getString(R.string.cancel),
                getString(R.string.confirm)
        );

        mDeleteDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mDeleteDialog.dismiss();
                deleteRequest();
            }

            @Override
            public void doCancel() {
                mDeleteDialog.dismiss();
            }
        });

        mDeleteDialog.show();
    }

    /**
     * Sends only the book id; the pending dialog is dismissed first in both the success and the
     * error callbacks.
     */
    private void deleteRequest() {
        Map<String, String> params = new HashMap<>();

        params.put("albumid", mDiaryBook.albumId);

        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getDiaryApi()
                .deleteDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.delete_success));
                        // Event type 3 carries no book, only the signal; on a non-zero reCode the
                        // screen stays open.
                        RxBus.getInstance().post(new EditDiaryBookEvent(3, null));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.delete_fail));
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Passes the book's stored cover code and image name; the chosen cover comes back through
     * onActivityResult under COVER_REQUEST_CODE.
     */
    private void selectCover() {
        Intent intent = new Intent(this, DiaryBookCoverActivity.class);
        intent.putExtra("diary_book_cover_id", mDiaryBook.coverCode);
        intent.putExtra("diary_book_cover_name", mDiaryBook.albumImgName);
        startActivityForResult(intent, COVER_REQUEST_CODE);
    }

    /**
     * Name is checked before cover and only the first failure is reported. In add mode the name
     * always has its resource default, so the cover is the usual blocker until a default or picked
     * cover exists.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(mDiaryBookName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
            return false;
        }

        if (TextUtils.isEmpty(mDiaryBookCoverName)) {
            CustomToask.showToast(getString(R.string.please_choose_diary_cover));
            return false;
        }

        return true;
    }

    /**
     * The mode was fixed in initData and never changes afterwards.
     */
    private void save() {
        if (mIsEdit) {
            editDiaryBookRequest();
        } else {
            addDiaryBookRequest();
        }
    }

    /**
     * Shows a blocking pending dialog for the duration of the request.
     */
    private void addDiaryBookRequest() {
        AlertDialog dialog = DialogShower.showPending(this);

        RetrofitHelper.getDiaryApi()
                .addDiaryBook(getParams_2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.add_success));

                        // The bean is updated only after success, so a failed add leaves it
                        // untouched and the user can retry.
                        mDiaryBook.albumName = mDiaryBookName;
                        mDiaryBook.albumImgName = mDiaryBookCoverName;
                        mDiaryBook.albumImgUrl = mDiaryBookCoverUrl;
                        mDiaryBook.coverCode = mDiaryBookCoverId;
                        if ("0".equals(mDiaryBook.isPublic)) {
                            // For a private book the password comes from shared preferences under
                            // DIARY_BOOK_PW, defaulting to an empty string when none is stored.
                            mDiaryBook.pwd = (String) SPUtils.get(Constants.DIARY_BOOK_PW, "");
                        }

                        // The new album id is taken from the first returned element; with an empty
                        // list the bean keeps no id.
                        if (entity.data.size() > 0) {
                            mDiaryBook.albumId = entity.data.get(0).albumId;
                        }

                        // Event type 2 carries the completed bean to subscribers before the screen
                        // closes.
                        RxBus.getInstance().post(new EditDiaryBookEvent(2, mDiaryBook));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.add_fail));
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Mirrors addDiaryBookRequest, but the bean keeps its existing albumId and success posts event
     * type 1.
     */
    private void editDiaryBookRequest() {
        AlertDialog dialog = DialogShower.showPending(this);

        RetrofitHelper.getDiaryApi()
                .editDiaryBook(getParams_2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.edit_success));

                        mDiaryBook.albumName = mDiaryBookName;
                        mDiaryBook.albumImgName = mDiaryBookCoverName;
                        mDiaryBook.albumImgUrl = mDiaryBookCoverUrl;
                        mDiaryBook.coverCode = mDiaryBookCoverId;
                        if ("0".equals(mDiaryBook.isPublic)) {
                            mDiaryBook.pwd = (String) SPUtils.get(Constants.DIARY_BOOK_PW, "");
                        }

                        RxBus.getInstance().post(new EditDiaryBookEvent(1, mDiaryBook));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.edit_fail));
                    }
                }, e -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Add and edit share these parameters. In add mode "albumid" is sent empty.
     */
    private Map<String, String> getParams_2() {
        // If any step throws, the exception is printed and the partially filled map is still
        // returned and sent.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("userid", SPUtils.getUserId());
            params.put("albumname", mDiaryBookName);
            params.put("albumimgname", mDiaryBookCoverName);
            params.put("albumimgurl", mDiaryBookCoverUrl);
            params.put("coverid", mDiaryBookCoverId);
            params.put("albumid", mIsEdit ? mDiaryBook.albumId : "");
            // albumattr is the isPublic flag as set in add init or the popup, or as received with
            // the book in edit mode.
            params.put("albumattr", mDiaryBook.isPublic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * The current working name goes to the editor under "name", and the edited value comes back
     * under the same key.
     */
    private void editName() {
        Intent intent = new Intent(this, EditDiaryBookNameActivity.class);
        intent.putExtra("name", mDiaryBookName);
        startActivityForResult(intent, NAME_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode; each result method ignores a null
        // intent, as when the child is closed with back.
        switch (requestCode) {
            case NAME_REQUEST_CODE:
                resultName(data);
                break;
            case COVER_REQUEST_CODE:
                resultCover(data);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the picked cover from "diary_book_cover_bean", updates all three working cover values
     * and both preview images, and clears the "default" marker because the user chose it.
     */
    private void resultCover(Intent data) {
        if (data != null) {
            DairyCoverEntity.DataBean.CoverListBean mDiaryBookCover = (DairyCoverEntity.DataBean.CoverListBean) data.getSerializableExtra("diary_book_cover_bean");
            if (mDiaryBookCover != null) {
                mDiaryBookCoverName = mDiaryBookCover.getImgName();
                mDiaryBookCoverUrl = mDiaryBookCover.getImgUrl();
                mDiaryBookCoverId = mDiaryBookCover.getId();

                tvDiaryBookCoverName.setText(mDiaryBookCoverName);
                ImageUtils.showSquare(this, mDiaryBookCoverUrl, mCoverImg);
                ImageUtils.showBlur(this, mDiaryBookCoverUrl, mBlurImg);

                if (tvDiaryBookCoverDefault.getVisibility() == View.VISIBLE) {
                    tvDiaryBookCoverDefault.setVisibility(View.GONE);
                }
            }
        }
    }

    private void resultName(Intent data) {
        if (data != null) {
            // The value is taken as returned, even if null or empty; checkData catches that case
            // at save time.
            mDiaryBookName = data.getStringExtra("name");
            tvDiaryBookName.setText(mDiaryBookName);
            // Both the settings row and the cover's name label are updated so they stay in sync.
            mTvDiaryBookName.setText(mDiaryBookName);

            if (tvDiaryBookNameDefault.getVisibility() == View.VISIBLE) {
                tvDiaryBookNameDefault.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for the analytics agent is keyed by class name, and each start here is
        // paired with the end in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
