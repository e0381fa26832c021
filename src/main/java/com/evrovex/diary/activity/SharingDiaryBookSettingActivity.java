/*
 * Shows the settings of one shared diary book and lets the current user leave it. onCreate reads
 * the book bean and the isUser flag from the intent, fills the header and rows from that bean,
 * loads a short member list, and subscribes to RxBus events for name, cover, visibility, invite
 * permission, admin and member changes. Each handler writes into the same mDiaryBean and refreshes
 * the matching views. Row clicks open other activities and pass that bean along. Leaving goes
 * through shiftAndExit: an admin with other members is first sent to hand over admin; everyone
 * else has their diary count checked and exits, optionally moving their diaries into one of their
 * own books.
 */
package com.evrovex.diary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MemberAdapter;
import com.evrovex.diary.adapter.ShiftMyDiaryBookAdapter2;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.DelMemberEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryAttribute;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryCoverEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryNameEvent;
import com.evrovex.diary.widget.RoundRectImageView;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharingDiaryBookSettingActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.iv_bg)
    ImageView mBgIV;
    @Bind(R.id.iv_cover)
    RoundRectImageView mCoverIV;
    @Bind(R.id.tv_sharing_diary_book_name)
    TextView mSharingDiaryBookNameTV;
    @Bind(R.id.tv_diary_count)
    TextView mDiaryCountTV;
    @Bind(R.id.tv_permission)
    TextView mPermissionTV;
    @Bind(R.id.tv_permission_bottom)
    TextView mPermissionBottomTV;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_member_count)
    TextView mMemberCountTV;
    @Bind(R.id.tv_name)
    TextView mNameTV;
    @Bind(R.id.tv_cover)
    TextView mCoverTV;
    @Bind(R.id.ll_manage_layout)
    LinearLayout mManageLayoutLL;
    @Bind(R.id.right_text)
    TextView mCancelTv;

    private MemberAdapter mAdapter;
    /**
     * The book being shown. It is set from the intent in getExtras, changed in place by the RxBus
     * handlers, and passed on in the intents this screen starts.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    /**
     * Intent extra, false when absent. Here it only changes the member request size, and it is
     * handed on to MemberAdapter and AllMemberActivity.
     */
    private boolean mIsUser;
    /**
     * The user's own diary books. checkData refills it, and the shift dialog's exit button reads
     * it by index.
     */
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_book_setting);
        ButterKnife.bind(this);

        // If the intent carries no book, getExtras has already shown a toast and finished the
        // activity. Every later step reads mDiaryBean, so all of them are skipped.
        if (!getExtras()) return;
        initUI();
        // The adapter must exist before requestMemberData runs, because the success callback fills
        // mAdapter's list.
        initRecyclerView();
        requestMemberData();
        initRxBus();
    }

    /**
     * Every subscription observes on the main thread because each handler touches views or
     * view-bound state. Each one is added to mSubList from the base class.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryInvitePermissionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Only the bean changes, because no view here shows the invite permission. The new
            // value is carried forward in later intents that pass mDiaryBean.
            mDiaryBean.ivtAuthority = event.permission;
        }));
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryNameEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            mDiaryBean.albumName = event.name;
            setDiaryBookName();
        }));
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryCoverEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            onCoverChange(event.coverBean);
        }));
        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // A change of admin can show or hide the manage rows, so initManageUI runs again. The
            // null check covers an event arriving when no adapter exists.
            mDiaryBean.adminId = event.adminId;
            initManageUI();
            if(mAdapter == null)return;
            mAdapter.setManageId(event.adminId);
        }));
        mSubList.add(RxBus.getInstance().toObserverable(UpdateSharingDiaryAttribute.class).observeOn(AndroidSchedulers.mainThread()).subscribe(attribute -> {
            mDiaryBean.visibleDomain = attribute.permission;
            setPermission();
        }));
        mSubList.add(RxBus.getInstance().toObserverable(DelMemberEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // A member deletion reloads the first page, which also refreshes the list size that
            // shiftAndExit checks.
            requestMemberData();
        }));

        mSubList.add(RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Type 3 is what exitBook posts after a successful exit, so this screen closes
            // whenever any type 3 event is posted, including its own.
            if(event != null && event.type == 3){
                finish();
            }
        }));
    }

    /**
     * A null cover is ignored. Otherwise name, URL and id are copied into the bean, and setCover
     * redraws both images and the cover label.
     */
    private void onCoverChange(DairyCoverEntity.DataBean.CoverListBean coverBean) {
        if (coverBean != null) {
            mDiaryBean.albumImgName = coverBean.getImgName();
            mDiaryBean.albumImgUrl = coverBean.getImgUrl();
            mDiaryBean.coverId = coverBean.getId();
            setCover();
        }
    }


    private void requestMemberData() {
        Map<String, String> params = new HashMap<>();
        params.put("albumid", mDiaryBean.albumId);
        params.put("page", "1");
        // Fetches only page 1. count is 4 when mIsUser is true and the current user is the admin,
        // otherwise 5. For example, a viewer who is not the admin gets up to 5 members.
        if (mIsUser) {//自己
            params.put("count", TextUtils.equals(mDiaryBean.adminId, SPUtils.getUserId()) ? "4" : "5");
        } else {//他人
            params.put("count", "5");
        }
        // Any network or parse error shows the no-network toast and changes nothing on screen.
        RetrofitHelper.getSharingDiaryBookApi().getMemberList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoadSuccess, throwable -> {
            throwable.printStackTrace();
            CustomToask.showNotNetworkToast();
        });
    }

    private void onLoadSuccess(SharingDiaryBookMemberListEntity sharingDiaryBookMemberListEntity) {
        // There are three outcomes. If reCode is not "0", reMsg is shown. If busCode is not "0",
        // busMsg is shown. Otherwise a non-empty member list replaces the adapter contents, and an
        // empty list leaves the previous rows in place.
        if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.reCode)) {
            if (TextUtils.equals("0", sharingDiaryBookMemberListEntity.data.busCode)) {
                if (CommonUtils.isNotEmptyCollection(sharingDiaryBookMemberListEntity.data.memberList)) {
                    mAdapter.getDataList().clear();
                    mAdapter.getDataList().addAll(sharingDiaryBookMemberListEntity.data.memberList);
                    // The adapter is attached only here, so the RecyclerView stays empty until a
                    // non-empty list first arrives. Setting it again rebinds all rows.
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                CustomToask.showToast(sharingDiaryBookMemberListEntity.data.busMsg);
            }
        } else {
            CustomToask.showToast(sharingDiaryBookMemberListEntity.reMsg);
        }
    }

    private void initRecyclerView() {
        // Lays out members in one horizontal row that wraps its content height.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new MemberAdapter(this, mDiaryBean, mIsUser);
    }

    @OnClick({R.id.back, R.id.ll_all_member, R.id.ll_cover, R.id.ll_name, R.id.ll_permission_manage, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_member:
                intentAllMember();
                break;
            case R.id.ll_permission_manage:
                intentPermissionManage();
                break;
            case R.id.ll_name:
                editName();
                break;
            case R.id.ll_cover:
                selectCover();
                break;
            case R.id.right_text:
                shiftAndExit();
                break;
        }
    }

    private void shiftAndExit() {
        // The exit path starts directly when there is no admin, when the current user is not the
        // admin, or when the loaded list has at most one member. For example, the admin with three
        // loaded members gets the hand-over dialog instead. The size checked is that of the capped
        // first page, not userNum.
        if(TextUtils.isEmpty(mDiaryBean.adminId) || !mDiaryBean.adminId.equals(SPUtils.getUserId()) || mAdapter.getDataList().size() <= 1){
            getMyDiaryNum();
        }else{
            BottomConfirmDialog confirmNewDialog = new BottomConfirmDialog(this,getString(R.string.admin_exit_tip),getString(R.string.I_am_thinking), getString(R.string.go_shift));
            confirmNewDialog.show();
            confirmNewDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Confirm only opens the admin hand-over screen; it does not exit the book.
                    Intent intent = new Intent(mContext, SharingDiaryShiftManageActivity.class);
                    intent.putExtra("diary_bean",mDiaryBean);
                    startActivity(intent);
                    confirmNewDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmNewDialog.dismiss();
                }
            });
        }
    }



    private void getMyDiaryNum(){
        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().getMyDiaryNum(mDiaryBean.albumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if("0".equals(entity.reCode) && entity.data!=null && "0".equals(entity.data.busCode)){
                // If the user has diaries in this book, they must pick one of their own books to
                // receive them. If they have none, a plain confirm exits with an empty target id.
                if(entity.data.diaryNum>0){
                    checkData();
                }else{
                    BottomConfirmDialog confirmNewDialog = new BottomConfirmDialog(this,getString(R.string.exit_share_book_tip),getString(R.string.cancel), getString(R.string.confirm));
                    confirmNewDialog.show();
                    confirmNewDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            exitBook("");
                            confirmNewDialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            confirmNewDialog.dismiss();
                        }
                    });
                }
            }else{
                CustomToask.showToast(getString(R.string.operation_fail));
            }
        },e->{
            CustomToask.showToast(getString(R.string.operation_fail));
            e.printStackTrace();
        }));
    }



    /**
     * toAlbumId is the book chosen in the shift dialog, or empty when the user has no diaries in
     * this book. On success, the type 3 event tells its subscribers, this activity included, that
     * the book was left.
     */
    private void exitBook(String toAlbumId){
        RetrofitHelper.getSharingDiaryBookApi().shiftAndExitShareBook(mDiaryBean.albumId,toAlbumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if("0".equals(entity.reCode) && entity.data!=null && "0".equals(entity.data.busCode) ){
                RxBus.getInstance().post(new EditShareDiaryBookEvent(3,mDiaryBean));
                CustomToask.showToast(getString(R.string.operation_success));
                finish();
            }else{
                CustomToask.showToast(getString(R.string.operation_fail));
            }
        },e->{
            CustomToask.showToast(getString(R.string.operation_fail));
            e.printStackTrace();
        });
    }

    private void checkData() {
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());

        RetrofitHelper.getDiaryApi().getDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookEntity1 -> {
                    // If reCode is not "0" or the user owns no diary books, nothing is shown and
                    // no toast appears, so the exit stops here.
                    if ("0".equals(diaryBookEntity1.reCode) && diaryBookEntity1.data != null && diaryBookEntity1.data.size() > 0) {
                        mBookList.clear();
                        mBookList.addAll(diaryBookEntity1.data);
                        showShiftDialog();
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void showShiftDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        View view = View.inflate(this, R.layout.dialog_shiftexit_diary, null);
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than four books, which is two rows of the two-column grid, the list is held at
        // 301dp and scrolls. With four or fewer it keeps the layout's own height.
        if(mBookList.size()>4){
            layoutParams.height = DensityUtil.dip2px(301.0f);
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        // Pull-to-refresh and load-more are turned off because mBookList already holds the whole
        // list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        final ShiftMyDiaryBookAdapter2 adapter = new ShiftMyDiaryBookAdapter2(this, mBookList);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target book is mBookList at the index the adapter holds in mSelectItem. The
                // dialog closes right away, before the request finishes.
                exitBook(mBookList.get(adapter.mSelectItem).albumId);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        recyclerView.setAdapter(adapter);
        // Touches outside the dialog don't dismiss it, so an accidental tap can't lose the choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void intentAllMember() {
        Intent intent = new Intent(this, AllMemberActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        intent.putExtra("isUser", mIsUser);
        startActivity(intent);
    }

    private void intentPermissionManage() {
        Intent intent = new Intent(this, SharingDiaryPermissionManageActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        startActivity(intent);
    }

    private void selectCover() {
        Intent intent = new Intent(this, DiaryBookCoverActivity.class);
        // Passes the current cover id plus the book id, and a flag that marks the book as shared.
        intent.putExtra("diary_book_cover_id", mDiaryBean.coverId);
        intent.putExtra("is_sharing_diary_book", true);
        intent.putExtra("diary_book_id", mDiaryBean.albumId);
        startActivity(intent);
    }

    private void editName() {
        Intent intent = new Intent(this, EditSharingDiaryBookNameActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        startActivity(intent);
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");
        // mIsUser falls back to false when the extra is missing.
        mIsUser = getIntent().getBooleanExtra("isUser", false);
        // Returns false only when there is no bean. By then it has shown the data error toast and
        // called finish, so the caller must stop.
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.sharing_diary_book_setting));
        // diaryNum is formatted into the mulu_num template.
        mDiaryCountTV.setText(String.format(getString(R.string.mulu_num), mDiaryBean.diaryNum));
        // userNum is concatenated directly before the people suffix, with no separator added.
        mMemberCountTV.setText(mDiaryBean.userNum + getString(R.string.people));
        setDiaryBookName();
        setPermission();
        setCover();
        initManageUI();
        // The title bar's right text is made visible and becomes the exit button handled by
        // shiftAndExit.
        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setText("退出");
    }

    private void initManageUI() {
        // TextUtils.equals also returns true when both ids are null.
        if (TextUtils.equals(mDiaryBean.adminId, SPUtils.getUserId())) {//当前用户就是管理员
            mManageLayoutLL.setVisibility(View.VISIBLE);
        } else {
            mManageLayoutLL.setVisibility(View.GONE);
        }
    }

    private void setCover() {
        ImageUtils.showSquare(this, mDiaryBean.albumImgUrl, mCoverIV);
        ImageUtils.showBlur(this, mDiaryBean.albumImgUrl, mBgIV);
        mCoverTV.setText(mDiaryBean.albumImgName);
    }

    private void setDiaryBookName() {
        mSharingDiaryBookNameTV.setText(mDiaryBean.albumName);
        mNameTV.setText(mDiaryBean.albumName);
    }

    private void setPermission() {
        // Any visibleDomain other than 0 shows all_visible. Both the top and bottom labels always
        // get the same text.
        if (mDiaryBean.visibleDomain == 0) {//大头鱼成员可见
            mPermissionTV.setText(getString(R.string.member_visible));
            mPermissionBottomTV.setText(getString(R.string.member_visible));
        } else {//大头鱼用户可见
            mPermissionTV.setText(getString(R.string.all_visible));
            mPermissionBottomTV.setText(getString(R.string.all_visible));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired under the class name, so analytics
        // records the time this page is in the foreground.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
