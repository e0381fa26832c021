package com.evrovex.diary.utils.rx;

/**
 * 修改收货地址或新增收货地址页面 刷新收货地址列表页面
 */
public class UpdateUserAddressEvent {
}
