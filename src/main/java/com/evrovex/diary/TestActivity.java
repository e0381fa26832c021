/*
 * One button which, when tapped, shows a loading dialog and runs a diary download request off the
 * main thread. It then shows the response's result code or a network error as a toast. Each
 * request's subscription is kept so that onDestroy can cancel any still running.
 */
package com.evrovex.diary;

import android.os.Bundle;

import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestActivity extends SwipeBackActivity {
    /**
     * Grows by one entry per tap and is only read in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        findViewById(R.id.bt).setOnClickListener(v -> {
            LoadingDialog loadingDialog = LoadingDialog.newInstance();
            loadingDialog.show(getSupportFragmentManager());
            // The network work runs on the IO scheduler while both callbacks run on the main
            // thread, so they can dismiss the dialog and show toasts.
            Subscription subscribe = RetrofitHelper.getDiaryApi().download("mDiaryBean.diaryId").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(downloadDiaryEntity -> {
                        CustomToask.showToast(downloadDiaryEntity.reCode);
                        loadingDialog.dismiss();
                    }, (throwable) -> {
                        throwable.printStackTrace();
                        loadingDialog.dismiss();
                        CustomToask.showToast(getString(R.string.net_useless));
                    });
            mSubList.add(subscribe);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests keeps their callbacks from dismissing a dialog or showing a
        // toast after the activity is gone.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
