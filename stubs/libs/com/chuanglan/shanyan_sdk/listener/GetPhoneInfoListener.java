// Stand-in for the Shanyan one-key sign-in SDK: result of fetching the phone number ahead.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
