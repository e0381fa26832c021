/*
 * Lists the devices signed in to the current account. It lets the user open a web detail page for
 * one of them or force another device offline. getData posts an encrypted request with the user
 * id, rebuilds mBindList from the returned devices and then calls setData, which creates and
 * attaches a new adapter and layout manager. A successful offline request calls getData again, so
 * the list is rebuilt with a fresh adapter. The adapter callbacks look up rows in mBindList by
 * position.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.AccountManagerNewAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AccountManagerEntity;
import com.evrovex.diary.network.entity.DevicesEntity;
import com.evrovex.diary.network.entity.LoginEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevicesManagerActivity extends SwipeBackActivity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private AccountManagerNewAdapter mAccountManagerAdapter;
    /**
     * Rows shown by the adapter. Each one is built from a returned device with the fixed type
     * "device".
     */
    private ArrayList<AccountManagerEntity> mBindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the account-manager layout. The binder therefore expects the back, title and
        // recyclerview ids to exist there.
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume: transparent status bar, light-mode icons and a white bar
        // color.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTitle.setText("设备管理");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds the app version and the device imei to the url. A url without '?' gets "?v=" plus the
     * version code plus "&imei=" plus the imei; a url that already has a query gets "&v=" instead
     * of "?v=".
     */
    private String spliceParameter(String url, String imei) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (!url.contains("?")) {
            builder.append("?")
                   .append("v=");
        } else {
            builder.append("&")
                   .append("v=");
        }
        builder.append(Utils.getVersionCode(mContext))
               .append("&")
               .append("imei=")
               .append(imei);
        return builder.toString();
    }

    /**
     * Called after every getData result, so each call replaces the adapter, layout manager and
     * click listener with new ones.
     */
    private void setData() {
        mAccountManagerAdapter = new AccountManagerNewAdapter(mContext, mBindList);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAccountManagerAdapter);
        mAccountManagerAdapter.setOnItemClickListener(new AccountManagerNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The web page receives the full url in the "html" extra and the safety-centre
                // title in the "title" extra.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                String url = "https://h5.notebook.example/diary/security/operation/detail";
                intent.putExtra("html", spliceParameter(url, mBindList.get(position).imei));
                intent.putExtra("title", getResources().getString(R.string.safe_center));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

            @Override
            public void onLoginOut(int position) {
                // A row whose imei equals MD5Utils.encode of this device's IMEI counts as the
                // current device and is ignored, so only other devices can be taken offline.
                if (!mBindList.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", SPUtils.getUserId());
                    // The chosen row's imei identifies which device the server should sign out.
                    params.put("offlineDevice", mBindList.get(position).imei);
                    // The parameters are sent encrypted through JSONUtils, just as in getData.
                    RequestBody body = JSONUtils.getEncryptRequestBody(params);
                    RetrofitHelperNew.getDiaryApi().loginOut(body)
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new Action1<LoginEntity>() {
                                         @Override
                                         public void call(LoginEntity loginEntity) {
                                             // Only busCode "0" reloads the list. Other codes give
                                             // no message.
                                             if ("0".equals(loginEntity.busCode)) {
                                                 CustomToask.showToast("下线成功");
                                                 getData();
                                             }
                                         }
                                     }, new Action1<Throwable>() {
                                         @Override
                                         public void call(Throwable throwable) {
                                             // Any network error shows a generic failure toast,
                                             // and the list is left as it was.
                                             CustomToask.showToast("下线失败");
                                         }
                                     });

                }
            }
        });
    }

    private void getData() {
        String uid = SPUtils.getUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi().getDevicesLis(body)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Action1<DevicesEntity>() {
                             @Override
                             public void call(DevicesEntity entity) {
                                 // Only busCode "0" replaces the rows. Otherwise the old entries
                                 // stay in mBindList, and setData shows them again.
                                 if ("0".equals(entity.busCode)) {
                                     mBindList.clear();
                                     List<DevicesEntity.ImeiItem> imeiList = entity.imeiList;
                                     for (DevicesEntity.ImeiItem item : imeiList) {
                                         mBindList.add(new AccountManagerEntity("device", item.device, item.status, item.imei));
                                     }
                                 }
                                 // setData runs whether or not the business code succeeded, so the
                                 // list always gets an adapter after a response.
                                 setData();
                                 Log.i("data", "success");
                             }
                         }, new Action1<Throwable>() {
                             @Override
                             public void call(Throwable throwable) {
                                 // On a network error the adapter is still attached. On the first
                                 // load this shows an empty list.
                                 setData();
                             }
                         });

    }

}
