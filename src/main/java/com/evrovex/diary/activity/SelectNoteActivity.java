/*
 * Lets the user pick one of their own notes and add it to an interest group. onCreate reads the
 * group id from the "tid" extra and adds a UserNoteFragment built from the stored user id, which
 * shows the user's notes. On confirm, the id in the fragment's mSelectNid field is sent together
 * with tid in an encrypted request to join the group. The request runs on the io scheduler and its
 * result is handled on the main thread, where a toast is shown and the screen closes on success.
 * The fragment and tid are shared state that onClick relies on after onCreate.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.UserNoteFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectNoteActivity extends SwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.confirm)     TextView mConfirm;
    @Bind(R.id.cancel)      ImageView mCancel;
    @Bind(R.id.title)       TextView mTitle;

    private Context mContext;
    /**
     * Group id from the "tid" intent extra, which may be null; confirm sends nothing while it is
     * empty.
     */
    private String  tid;
    private UserNoteFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_note);
        ButterKnife.bind(this);
        // The fonts must be applied after ButterKnife.bind, because mTitle and mConfirm are null
        // until then.
        mContext = this;
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mConfirm);
        tid   = getIntent().getStringExtra("tid") ;
        addFragment();
    }

    private void addFragment() {
        fragment = UserNoteFragment.newInstance(SPUtils.getUserId(), true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        ft.show(fragment);
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of the fragment not being restored from that state.
        ft.commitAllowingStateLoss();
    }

    @OnClick({R.id.cancel, R.id.confirm})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.confirm:

                // An empty selection shows a hint. A selection with an empty tid falls through
                // silently, with no toast and no request.
                if (!TextUtils.isEmpty(fragment.mSelectNid)) {
                    if (!TextUtils.isEmpty(tid)) {
                        addInterest(fragment.mSelectNid);
                    }
                } else {
                    CustomToask.showToast(getResources().getString(R.string.select_note_info));
                }

                break;

            case R.id.cancel:
                finish();
                break;
        }
    }


    private void addInterest(String mSelectNid) {
        Map<String ,Object>map = new HashMap<>();
        map.put("worksId",mSelectNid);
        map.put("groupId",tid);
        // worksId and groupId are serialised and encrypted by JSONUtils into the body the discover
        // API expects.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        Observable<BaseEntity>observable = RetrofitHelperNew.getDiscoverApi().joinInterestGroup(requestBody);
        // Work is subscribed on the io scheduler and observed on the main thread, so the toasts
        // and finish() run on the UI thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Two levels of status: reCode says whether the server handled the call, then busCode
            // "0" means the join succeeded. Any other busCode shows the server's own busMsg.
            if (Utils.isServerAvailable(entity.getReCode())) {
                if (TextUtils.equals("0",entity.getBusCode())) {
                    CustomToask.showToast(getResources().getString(R.string.add_interest_success));
                    finish();
                }else {
                    CustomToask.showToast(entity.getBusMsg());
                }
            }else {
                CustomToask.showToast(getResources().getString(R.string.add_interest_fail));
            }
        }, error -> {
            CustomToask.showToast(getResources().getString(R.string.add_interest_fail));
            error.printStackTrace();
        });
    }

}
