/*
 * Follows or unfollows a user through the user API and reports the result to an OnUserCareListener
 * on the main thread. requestCare sends a follow at once, but for an unfollow it first shows a
 * confirmation dialog whose confirm button sends the request. care and careAll keep their
 * subscriptions in mSubList. onDestroy unsubscribes them, clears the list and drops the listener,
 * so later results are not reported.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CareUtils {

    private OnUserCareListener mOnUserCareListener;
    /**
     * Every subscription made by care and careAll, held so that onDestroy can cancel any request
     * still running.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private Context mContext;
    private CommonDialog mCommonDialog;

    public CareUtils(Context context) {
        mContext = context;
    }

    public void setUserCareListener(OnUserCareListener listener) {
        this.mOnUserCareListener = listener;
    }

    /**
     * When isCancelCare is true, context must be a FragmentActivity, because it is cast to one to
     * show the dialog; any other context throws ClassCastException.
     */
    public void requestCare(final Context context, final String queryUser, boolean isCancelCare) {
        if (isCancelCare) {
            mCommonDialog = CommonDialog.newInstance().setLayoutId(R.layout.dialog_common);
            mCommonDialog.setConvertListener(new ViewConvertListener() {
                @Override
                protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                    // The convert listener is cleared the first time it runs, so after building
                    // its view the dialog no longer holds this listener or, through it, context.
                    mCommonDialog.setConvertListener(null);
                    TextView mConfirmTv = holder.getView(R.id.tv_confirm);
                    TextView mCancelTv = holder.getView(R.id.tv_cancel);
                    TextView mMsgTv = holder.getView(R.id.tv_msg);

                    mMsgTv.setText("" + context.getString(R.string.is_cancel_care));
                    mCancelTv.setOnClickListener(view -> dialog.dismiss());

                    // Confirm sends the unfollow and closes the dialog. Cancel only closes it, so
                    // nothing is sent.
                    mConfirmTv.setOnClickListener(view -> {
                        care(queryUser, true);
                        dialog.dismiss();
                    });
                }
            }).setMargin(52).setHeight(127).show(((FragmentActivity) context).getSupportFragmentManager());

        } else {
            //关注
            care(queryUser, false);
        }
    }

    /**
     * 关注用户
     */
    private void care(String queryUser, final boolean isCancelCare) {

        // The API receives 1 for an unfollow and 0 for a follow. On reCode "0", onSuccess gets the
        // new follow state, so a follow reports true and an unfollow false. Any other reCode
        // passes the server's reMsg to onFail, and a network error goes to onError.
        mSubList.add(RetrofitHelper.getUserApi().care(queryUser, isCancelCare ? 1 : 0, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(caredEntity -> {
                    if ("0".equals(caredEntity.reCode)) {
                        if (mOnUserCareListener != null) {
                            mOnUserCareListener.onSuccess(!isCancelCare);
                        }
                    } else {
                        if (mOnUserCareListener != null) {
                            mOnUserCareListener.onFail(caredEntity.reMsg);
                        }
                    }
                }, throwable -> {
                    if (mOnUserCareListener != null) {
                        mOnUserCareListener.onError(throwable);
                    }
                    throwable.printStackTrace();
                }));
    }

    public void careAll(String queryUser, final boolean isCancelCare) {
        // Same flow as care, but it calls getAddCareAll with the same 1/0 flag and reports through
        // the same listener methods, so the listener cannot tell which of the two requests
        // answered.
        mSubList.add(RetrofitHelper.getUserApi().getAddCareAll(queryUser, isCancelCare ? 1 : 0, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addCareAllEntity -> {
                    if ("0".equals(addCareAllEntity.reCode)) {
                        if (mOnUserCareListener != null) {
                            mOnUserCareListener.onSuccess(!isCancelCare);
                        }
                    } else {
                        if (mOnUserCareListener != null) {
                            mOnUserCareListener.onFail(addCareAllEntity.reMsg);
                        }
                    }
                }, throwable -> {
                    if (mOnUserCareListener != null) {
                        mOnUserCareListener.onError(throwable);
                    }
                    throwable.printStackTrace();
                }));
    }


    /**
     * Null or already unsubscribed subscriptions are skipped. Afterwards the listener is gone, so
     * a later care call still sends its request but reports to nobody unless a listener is set
     * again.
     */
    public void onDestroy() {
        mOnUserCareListener = null;
        mContext = null;
        if (mCommonDialog != null) {
            mCommonDialog.setConvertListener(null);
        }

        if (!CommonUtils.isEmptyCollection(mSubList)) {
            for (Subscription subscription : mSubList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubList.clear();
        }
    }

    public interface OnUserCareListener {
        void onError(Throwable throwable);

        void onFail(String reMsg);

        void onSuccess(boolean isSuccess);
    }
}
