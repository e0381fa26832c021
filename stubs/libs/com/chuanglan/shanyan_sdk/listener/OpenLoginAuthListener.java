// Stand-in for the Shanyan one-key sign-in SDK: result of opening the sign-in page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
