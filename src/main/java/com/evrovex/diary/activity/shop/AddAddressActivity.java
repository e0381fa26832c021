/*
 * Creates or edits one shipping address and returns it to the caller. onCreate binds views, initUI
 * shows the save button, and initData reads an optional "address_bean" extra: with it the form is
 * prefilled for editing, without it a blank bean is made. Saving validates the form, then sends
 * one parameter map to updateAddress when the bean has an addressid, or to addAddress otherwise.
 * On a reply code of "0", setResultData copies the form into the bean, returns it under result
 * code 1 and closes. The location row opens a province, city and county picker whose choice is
 * written back as hyphen-joined text.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.AddAddressEntity;
import com.evrovex.diary.network.entity.AddressListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.address_selector.AddressSelectorPopWindow;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAddressActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;
    @Bind(R.id.et_name)
    EditText mNameET;
    @Bind(R.id.et_phone)
    EditText mPhoneET;
    @Bind(R.id.tv_location)
    TextView mLocationTV;
    @Bind(R.id.tv_detailed_address)
    EditText mDetailedAddressET;
    /**
     * True only when the screen was opened with an existing address; handed back to the caller as
     * "is_edit".
     */
    private boolean mIsEdit;
    /**
     * The address being edited or built, never null after initData; whether its addressid is empty
     * decides between add and update.
     */
    private AddressListEntity.DataBean mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    private void initData() {

        mAddress = (AddressListEntity.DataBean) getIntent().getSerializableExtra("address_bean");
        if(mAddress == null) {
            mIsEdit = false;
            mTitleTV.setText(getString(R.string.add_shipping_address));
            // A blank bean lets later steps read addressid and fill fields without null checks,
            // and save takes the add path while its addressid is empty.
            mAddress = new AddressListEntity.DataBean();
        } else {
            mIsEdit = true;
            mTitleTV.setText(getString(R.string.edit_shipping_address));

            // Each field is filled only when its value is non-empty, so a missing part leaves that
            // view untouched.
            if (!TextUtils.isEmpty(mAddress.username)) {
                mNameET.setText(mAddress.username);
                // Moves the cursor to the end of the prefilled name so typing appends to it.
                mNameET.setSelection(mAddress.username.length());
            }
            if (!TextUtils.isEmpty(mAddress.phone)) {
                mPhoneET.setText(mAddress.phone);
            }
            if (!TextUtils.isEmpty(mAddress.area)) {
                mLocationTV.setText(mAddress.area);
            }
            if (!TextUtils.isEmpty(mAddress.address)) {
                mDetailedAddressET.setText(mAddress.address);
            }
        }
    }

    private void initUI() {
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(getString(R.string.save));
        mTitleRightTV.setTextColor(Color.parseColor("#FE80B9"));
        mTitleRightTV.getPaint().setFakeBoldText(true);
        Utils.popKeyboard(mNameET);
    }

    @OnClick({R.id.back, R.id.right_text, R.id.ll_location})
    public void onViewClicked(View view) {
        // The three ids match the listeners attached in binding; any other id does nothing.
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.ll_location:
                showCitySelector();
                break;
            case R.id.right_text:
                save();
                break;
            default:
                break;
        }
    }

    private void showCitySelector() {
        Utils.hideKeybord(this);
        AddressSelectorPopWindow popWindow = new AddressSelectorPopWindow(this);

        // Parts start empty so the picker gets blanks for whatever the current text lacks.
        String provinceStr = "";
        String cityStr = "";
        String countyStr = "";
        String location = mLocationTV.getText().toString();
        if (!TextUtils.isEmpty(location)) {
            // Reads back the format the picker listener writes: "A-B-C" gives province A, city B
            // and county C; "A-B" leaves the county empty; a fourth piece falls to the default
            // case and is ignored.
            String[] split = location.split("-");
            for(int i = 0;i < split.length;i++) {
                switch (i) {

                    case 0:
                        provinceStr = split[i];
                        break;
                    case 1:
                        cityStr = split[i];
                        break;
                    case 2:
                        countyStr = split[i];
                        break;
                    default:
                        break;
                }
            }
        }
        popWindow.setAddress(provinceStr, cityStr, countyStr);

        // The popup opens at the bottom of the title view's window, and the chosen address only
        // ever arrives through the listener set just after.
        popWindow.showAtLocation(mTitleTV,Gravity.BOTTOM,0,0);

        popWindow.setAddresskListener(new AddressSelectorPopWindow.OnAddressCListener() {

            @Override
            public void onClick(String province, String city, String area) {
                // With no area only two parts are joined, so a later split gives two pieces and
                // the county stays empty.
                if (TextUtils.isEmpty(area)) {
                    mLocationTV.setText(province + "-" + city);
                } else {
                    mLocationTV.setText(province + "-" + city + "-" + area);
                }
            }
        });
    }

    private void save() {

        if (!checkData()) {
            return;
        }

        // An addressid means the server already holds this address, so it is updated; without one
        // a new address is added.
        if (TextUtils.isEmpty(mAddress.addressid)) {
            addRequest();
        } else {
            editRequest();
        }
    }

    private void editRequest() {
        // A pending dialog stays up until the reply, and both callbacks dismiss it before doing
        // anything else.
        AlertDialog loadingDialog = DialogShower.showPending(AddAddressActivity.this);
        RetrofitHelper.getShopApi()
                .updateAddress(getParams_2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressEntity -> {
                    loadingDialog.dismiss();
                    // A reply code other than "0" just closes the dialog, leaving the form open
                    // with no message.
                    if ("0".equals(addressEntity.reCode)) {
                        setResultData();
                    }
                }, throwable -> {
                    loadingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    private void addRequest() {
        AlertDialog loadingDialog = DialogShower.showPending(AddAddressActivity.this);
        RetrofitHelper.getShopApi()
                .addAddress(getParams_2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addressEntity -> {
                    loadingDialog.dismiss();
                    if ("0".equals(addressEntity.reCode)) {
                        // The new id from the server is stored first, so the caller receives a
                        // bean it can later update.
                        onAddLoadSuccess(addressEntity);
                    }
                }, throwable -> {
                    loadingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    private void onAddLoadSuccess(AddAddressEntity entity) {
        // A success reply without data or an id ends silently: no result is set and the screen
        // stays open.
        if (entity.data != null && !TextUtils.isEmpty(entity.data.addressid)) {
            mAddress.addressid = entity.data.addressid;
            setResultData();
        }
    }

    private void setResultData() {
        // The bean is filled from the form only after the server accepted the values, so what is
        // returned matches what was sent.
        mAddress.username = mNameET.getText().toString().trim();
        mAddress.phone = mPhoneET.getText().toString().trim();
        mAddress.area = mLocationTV.getText().toString().trim();
        mAddress.address = mDetailedAddressET.getText().toString().trim();

        Intent intent = new Intent();
        intent.putExtra("address_bean", mAddress);
        intent.putExtra("is_edit", mIsEdit);
        // The caller gets result code 1 with the bean under "address_bean" and the flag under
        // "is_edit".
        setResult(1, intent);
        finish();
    }

    @NonNull
    private Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<>();
        try {
            // addressid is sent only for an existing address; the four trimmed form fields are
            // always added, so one map serves both add and update.
            if (!TextUtils.isEmpty(mAddress.addressid)) {
                params.put("addressid", mAddress.addressid);
            }
            params.put("username", mNameET.getText().toString().trim());
            params.put("phone", mPhoneET.getText().toString().trim());
            params.put("area", mLocationTV.getText().toString().trim());
            params.put("address", mDetailedAddressET.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return params;
    }

    private boolean checkData() {
        // Checks run in form order and stop at the first failure with a single toast; only the
        // phone gets a format check beyond being non-empty.
        if (mNameET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_consignee_name));
            return false;
        }
        if (mPhoneET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_phone));
            return false;
        }
        if (!Utils.isLegalCellphone(mPhoneET.getText().toString())) {
            CustomToask.showToast(getString(R.string.input_effective_phone));
            return false;
        }
        if (mLocationTV.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.select_location));
            return false;
        }
        if (mDetailedAddressET.getText().toString().trim().length() == 0) {
            CustomToask.showToast(getString(R.string.input_detailed_address));
            return false;
        }
        return true;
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
