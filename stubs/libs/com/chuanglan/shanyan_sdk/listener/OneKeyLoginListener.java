// Stand-in for the Shanyan one-key sign-in SDK: result of a tap on the sign-in page.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
