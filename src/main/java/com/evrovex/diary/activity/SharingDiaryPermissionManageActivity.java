/*
 * Screen for changing a shared diary album's visibility (0 for members, 1 for everyone) and its
 * member invite permission, with an entry to the admin handover screen. onCreate reads the album
 * bean from the intent, and without it the screen finishes before any UI or bus setup. A
 * visibility tap or switch toggle changes the UI first and then sends an update. On success the
 * new value is stored in mDiaryBean and broadcast on RxBus. On a failure code or error, the UI is
 * put back from the stored value. A handover event from the bus closes this screen.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SharingDiaryShiftManageEvent;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryAttribute;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryInvitePermissionEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharingDiaryPermissionManageActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.tv_member_visible)
    TextView mMemberVisibleTV;
    @Bind(R.id.tv_all_visible)
    TextView mAllVisibleTV;
    @Bind(R.id.mSwitch)
    Switch mSwitch;

    /**
     * Album passed in by the caller under "diary_bean". Its visibleDomain and ivtAuthority change
     * only after a successful request, so they always hold the last confirmed values used to
     * revert the UI.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_diary_permission_manage);

        ButterKnife.bind(this);

        // When the extra is missing, getExtras has already called finish, so the views stay
        // uninitialised and nothing is subscribed.
        if (getExtras()) {
            initUI();

            initRxBus();
        }
    }

    private void initRxBus() {
        // SharingDiaryShiftManageActivity posts this event after a successful admin handover, so
        // this screen closes along with it.
        mSubList.add(RxBus.getInstance().toObserverable(SharingDiaryShiftManageEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            finish();
        }));
    }

    @OnClick({R.id.back, R.id.rl_shift_manage, R.id.tv_member_visible, R.id.tv_all_visible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_shift_manage:
                intentShiftManage();
                break;
            case R.id.tv_member_visible:
                // The code passed here is sent unchanged as visibledomain: 0 means members only
                // and 1 means everyone, matching setPermissionUI.
                checkMemberData(0);
                break;
            case R.id.tv_all_visible:
                checkMemberData(1);
                break;
        }
    }

    private void intentShiftManage() {
        Intent intent = new Intent(this, SharingDiaryShiftManageActivity.class);
        intent.putExtra("diary_bean", mDiaryBean);
        startActivity(intent);
    }

    private void checkMemberData(int code) {
        // Tapping the option that is already active does nothing, and this check runs before the
        // network check, so no offline toast appears either.
        if (checkCurrMemberPermission(code)) {
            if (!CommonUtils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            requestMemberPermission(code);
        }
    }

    private void requestMemberPermission(int code) {
        // The new option is highlighted before the request, and any failure path calls
        // setPermissionUI with the unchanged stored value to undo it.
        setPermissionUI(code);

        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("visibledomain", "" + code);

        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getSharingDiaryBookApi()
                .updateDiaryAttribute(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyEntityNew -> {
                    dialog.dismiss();

                    // Both the transport code reCode and the business code busCode must be "0" for
                    // success. For example, reCode "0" with busCode "1" reverts the UI and shows
                    // busMsg.
                    if (TextUtils.equals("0", emptyEntityNew.reCode)) {
                        if (TextUtils.equals("0", emptyEntityNew.data.busCode)) {
                            CustomToask.showToast(getString(R.string.set_success));

                            // Stored only here, so later reverts go back to this confirmed value.
                            mDiaryBean.visibleDomain = code;

                            RxBus.getInstance().post(new UpdateSharingDiaryAttribute(code));
                        } else {
                            setPermissionUI(mDiaryBean.visibleDomain);

                            CustomToask.showToast(emptyEntityNew.data.busMsg);
                        }
                    } else {
                        setPermissionUI(mDiaryBean.visibleDomain);

                        CustomToask.showToast(emptyEntityNew.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();

                    setPermissionUI(mDiaryBean.visibleDomain);

                    throwable.printStackTrace();

                    CustomToask.showNotNetworkToast();
                });
    }

    private boolean checkCurrMemberPermission(int code) {
        // Returns true only when the requested code differs from the current one. For example,
        // current 1 with a tap on member-visible (0) returns true.
        return mDiaryBean.visibleDomain != code;
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.permission_manage));

        setPermissionUI(mDiaryBean.visibleDomain);

        // An ivtAuthority of 1 turns the switch on, and any other value leaves it off.
        mSwitch.setChecked(mDiaryBean.ivtAuthority == 1);
        // The listener is attached after the initial setChecked, so loading the current state does
        // not send a request.
        mSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
    }

    private void requestInvitePermission(int ivtAuthority) {
        // When offline, checkNetwork has already moved the switch back, and no pending dialog is
        // shown.
        if (!checkNetwork(ivtAuthority)) return;

        AlertDialog dialog = DialogShower.showPending(this);

        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("userid", SPUtils.getUserId());
        map.put("ivtauthority", "" + ivtAuthority);

        mSubList.add(RetrofitHelper.getSharingDiaryBookApi().updateInvitePermission(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyEntityNew -> {
                    dialog.dismiss();

                    if (TextUtils.equals("0", emptyEntityNew.reCode)) {
                        if (TextUtils.equals("0", emptyEntityNew.data.busCode)) {
                            // The confirmed value is stored before the event is posted, so the
                            // bean and listeners agree.
                            mDiaryBean.ivtAuthority = ivtAuthority;

                            CustomToask.showToast(getString(R.string.modification_success));

                            RxBus.getInstance().post(new UpdateSharingDiaryInvitePermissionEvent(ivtAuthority));
                        } else {
                            // A business failure puts the switch back to the state before the
                            // user's toggle.
                            restoreInviteUI(ivtAuthority);

                            CustomToask.showToast(emptyEntityNew.data.busMsg);
                        }
                    } else {
                        restoreInviteUI(ivtAuthority);

                        CustomToask.showToast(emptyEntityNew.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();

                    dialog.dismiss();

                    restoreInviteUI(ivtAuthority);

                    CustomToask.showNotNetworkToast();
                }));
    }

    // Reverts the switch to its previous state without firing the listener again
    private void restoreInviteUI(int ivtAuthority) {
        mSwitch.setOnCheckedChangeListener(null);
        // ivtAuthority is the value that was requested, so the switch goes to its opposite. A
        // failed request for 1 leaves the switch off, and a failed request for 0 leaves it on.
        mSwitch.setChecked(ivtAuthority == 0);
        mSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
    }

    /**
     * Switched on sends 1 and switched off sends 0, matching the ivtAuthority == 1 check in
     * initUI.
     */
    private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked) {
            requestInvitePermission(1);
        } else {
            requestInvitePermission(0);
        }
    };

    private boolean checkNetwork(int ivtAuthority) {
        if (!CommonUtils.isNetworkAvailable()) {
            // Moves the switch back to its state before the toggle: a requested 1 unchecks it, and
            // a requested 0 checks it.
            mSwitch.setChecked(ivtAuthority == 0);

            CustomToask.showToast(getString(R.string.net_useless));
            return false;
        }

        return true;
    }

    /**
     * 0 highlights member-visible, and any other value highlights all-visible, so exactly one
     * option always looks selected.
     */
    private void setPermissionUI(int visibleDomain) {
        if (visibleDomain == 0) {
            setSelectPermissionUI(mMemberVisibleTV);
            setUnSelectPermissionUI(mAllVisibleTV);
        } else {
            setSelectPermissionUI(mAllVisibleTV);
            setUnSelectPermissionUI(mMemberVisibleTV);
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

    private boolean getExtras() {
        // "diary_bean" is the same key this screen uses when it opens the shift-manage screen.
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_bean");

        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
        // class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
