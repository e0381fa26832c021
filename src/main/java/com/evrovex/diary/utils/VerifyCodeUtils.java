/*
 * Requests a login verification code for a phone number and reports the outcome with toasts. The
 * constructor keeps a Context, used only to look up toast strings inside the async callbacks.
 */
package com.evrovex.diary.utils;

import android.content.Context;

import com.evrovex.diary.R;
import com.evrovex.diary.network.RetrofitHelperNew;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyCodeUtils {
    private Context mContext;

    public VerifyCodeUtils(Context context) {
        mContext = context;

    }

    public void getMobileCode(String phoneNum) {
        // JSONUtils turns the params into an encrypted request body. The call runs on an IO thread
        // and its reply is handled on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("type", "login");
        RequestBody jsonData = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getUserApi().getCode(jsonData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ret -> {
                            // Only reCode "0" counts as success; any other code shows the server's
                            // own message.
                            if ("0".equals(ret.getReCode())) {
                                CustomToask.showToast(mContext.getString(R.string.send_code_success));
                            } else {
                                CustomToask.showToast(ret.getReMsg());
                            }
                        },
                        throwable -> {
                            CustomToask.showToast(mContext.getString(R.string.send_code_fail));
                            throwable.printStackTrace();
                        }
                );
    }

}
