/*
 * Shows each saved address as a list row with name, phone and a one-line address, and marks two
 * things per row: the address the caller has chosen and the stored default address. The default is
 * read once in the constructor from the first row of the local address table. In convert, both
 * marks are matched against each item by address id. Changing either mark through the setters does
 * not redraw any row by itself, so callers refresh the adapter afterwards.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.db.AddressTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.entity.AddressListEntity;

import java.util.List;

/**
 * 选择地址适配器
 */

public class SelectAddressAdapter extends BaseQuickAdapter<AddressListEntity.DataBean, BaseViewHolder> {

    /**
     * Address id to mark as chosen; when it is null or empty, no row gets the tick.
     */
    private String mSelectedAddressId;
    private AddressListEntity.DataBean mDefaultAddress;

    public SelectAddressAdapter(int layoutResId, @Nullable List<AddressListEntity.DataBean> data) {
        super(layoutResId, data);
        initDefaultAddress();
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListEntity.DataBean item) {
        // Dashes in area become spaces and the street part is appended with no separator, e.g.
        // area "X-Y" and address "Z" give "X YZ"; area is dereferenced in both branches, so every
        // item needs one.
        String mAddress = "";
        if (TextUtils.isEmpty(item.address)) {
            mAddress = item.area.replace("-", " ");
        } else {
            mAddress = item.area.replace("-", " ") + item.address;
        }
        if (!TextUtils.isEmpty(mSelectedAddressId) && TextUtils.equals(mSelectedAddressId, item.addressid)) {
            helper.setImageResource(R.id.iv_select_item, R.mipmap.oval_pink_tick);
        } else {
            // Both branches set an image because a recycled row keeps its last one; here the white
            // colour resource replaces the tick.
            helper.setImageResource(R.id.iv_select_item, R.color.white);
        }

        if (mDefaultAddress != null && !TextUtils.isEmpty(mDefaultAddress.addressid) && mDefaultAddress.addressid.equals(item.addressid)) {
            helper.setImageResource(R.id.iv_select_default, R.mipmap.pink_oval_tick_selected);
        } else {
            helper.setImageResource(R.id.iv_select_default, R.mipmap.gray_oval_hollow);
        }

        // Registers four child views so the owner's child-click listener can tell row, delete,
        // edit and set-default taps apart.
        helper.addOnClickListener(R.id.rl_address).addOnClickListener(R.id.tv_delete).addOnClickListener(R.id.tv_edit).addOnClickListener(R.id.ll_select_default);

        helper.setText(R.id.tv_name, item.username)
                .setText(R.id.tv_phone, item.phone)
                .setText(R.id.tv_address, mAddress);
    }

    private void initDefaultAddress() {
        // Only the first stored row becomes the default; a null or empty table leaves the default
        // null, so no row shows the default mark.
        List<AddressTable> dataList = DatabaseBusiness.getAddressList();
        if (dataList != null && dataList.size() > 0) {
            AddressTable table = dataList.get(0);
            mDefaultAddress = new AddressListEntity.DataBean();
            mDefaultAddress.addressid = table.addressid;
            mDefaultAddress.username = table.username;
            mDefaultAddress.phone = table.phone;
            mDefaultAddress.area = table.area;
            mDefaultAddress.address = table.address;
        }
    }

    public void setSelectedAddressId(String selectedAddressId) {
        this.mSelectedAddressId = selectedAddressId;
    }

    public AddressListEntity.DataBean getDefaultAddress() {
        return mDefaultAddress;
    }

    public void setDefaultAddress(AddressListEntity.DataBean defaultAddress) {
        mDefaultAddress = defaultAddress;
    }
}
