/*
 * A menu screen that sends the user to one of five sections (new-user activity, tutorial, video,
 * FAQ, cloud classroom) and logs analytics for each tap. onCreate binds the views, wires every
 * entry to onClick and starts loadData, whose result in mDatas is the only thing the activity
 * entry can open. The video and classroom entries each start a network request on tap and navigate
 * only from the success callback. Requests run on the io scheduler and deliver on the main thread,
 * and errors are only printed. onResume and onPause bracket the page for analytics timing.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.CourseEntity;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.webview.WebViewActivity;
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

public class TimeGuidesActivity extends SwipeBaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_act)
    LinearLayout mLlAct;
    @Bind(R.id.ll_guide)
    LinearLayout mLlGuide;
    @Bind(R.id.ll_video)
    LinearLayout mLlVideo;
    @Bind(R.id.ll_faq)
    LinearLayout mLlFaq;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.ll_classroom)
    LinearLayout mLlClassroom;
    private Context mContext;
    /**
     * Page size for the activity list requested by loadData.
     */
    protected final int count = 10;
    /**
     * Nothing in this class changes page, so every load counts as page 1 and replaces the list
     * rather than appending.
     */
    protected int page = 1;
    /**
     * Becomes true only after a response with reCode "0", and gates the activity entry in onClick.
     */
    private boolean mIsLoadFinish = false;
    private List<HuodongEntity.DataBean> mDatas = new ArrayList<>();
    private List<HuodongEntity.DataBean> mVideos = new ArrayList<>();
    /**
     * Page size for the video list requested by getData, separate from count.
     */
    private final int COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_guides);
        // Binding must happen before initView, which dereferences the bound fields and would hit
        // null otherwise.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        loadData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mLlAct.setOnClickListener(this);
        mLlGuide.setOnClickListener(this);
        mLlVideo.setOnClickListener(this);
        mLlFaq.setOnClickListener(this);
        mLlClassroom.setOnClickListener(this);
        // These labels are not bound fields, so they are looked up directly to apply the font.
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_guide));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_video));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_act));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_faq));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_classroom));
    }

    private void loadData() {
        RetrofitHelper.getHomeApi()
                .getHuodongList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HuodongEntity>() {
                    @Override
                    public void call(HuodongEntity entity) {
                        // Only reCode "0" is accepted. Any other code leaves mDatas untouched and
                        // mIsLoadFinish false, so the activity entry stays inert.
                        if ("0".equals(entity.reCode)) {
                            // On the first page the old items are dropped, so a reload replaces
                            // the list instead of duplicating it.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(entity.data);
                            mIsLoadFinish = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_act:
                // Taps that arrive before a successful, non-empty load do nothing and show no
                // message.
                if (mDatas != null && mIsLoadFinish && mDatas.size() > 0) {
                    MobclickAgent.onEvent(mContext, "time_intro_page_click", "新人礼包");
                    StatisticsUtils.StatisticsFour("newactclick", mDatas.get(0).id, 0);
                    // Only the first activity is ever opened. Its fields are copied into a
                    // JumpItem, and h5Type is set separately because the constructor does not take
                    // it.
                    HuodongEntity.DataBean data = mDatas.get(0);
                    JumpItem item = new JumpItem(data.id, data.cate, data.showtype, data.title, data.html, data.comtype,
                            data.webtype, data.usertype, data.diaryid, data.isfinish, true, data.path);
                    item.h5Type = data.h5Type;
                    Utils.jumpActivity(mContext, item);
                }
                break;
            case R.id.ll_guide:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "手帐教程");
                mContext.startActivity(new Intent(mContext, SubjectActivity.class));

                StatisticsUtils.StatisticsFour("tutoclick", "", 0);
                break;
            case R.id.ll_video:
                // The analytics below are logged at once, but navigation waits for getData's
                // response and may never happen.
                getData();
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "视频教程");
                StatisticsUtils.StatisticsFour("timetheclick", "", 0);

                break;
            case R.id.ll_faq:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "常见问题");
                StatisticsUtils.StatisticsFour("questionclick", "", 0);

                // Opens a fixed FAQ page in the X5 web view, with the title taken from resources.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/diary/common/problem");
                intent.putExtra("title", getString(R.string.faq));
                startActivity(intent);
                break;
            case R.id.ll_classroom:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "手帐云课堂");
                getClassData();
                break;
        }
    }

    /**
     * Sends the user id in an encrypted JSON body. On success the share URL is stored in the
     * global Constants for use by the opened page, and the returned url is loaded in a
     * WebViewActivity. Both the server check on reCode and a busCode of "0" must pass, otherwise
     * nothing happens.
     */
    private void getClassData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        RequestBody jsonBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getHomeApi()
                .getClassUrl(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseEntity>() {
                    @Override
                    public void call(CourseEntity res) {
                        if (Utils.isServerAvailable(res.getReCode()) && "0".equals(res.getBusCode())) {
                            Constants.DIARY_SHARE_CLASS = res.shareUrl;
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("html", res.url);
                            intent.putExtra("title", getString(R.string.time_classroom));
                            startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Fetches the video list and, if it is non-empty, opens a fixed video page.
     */
    private void getData() {
        RetrofitHelper.getHomeApi()
                .getVideoList(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HuodongEntity>() {
                    @Override
                    public void call(HuodongEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null && entity.data.size() > 0) {
                                if (page == 1) {
                                    mVideos.clear();
                                }
                                mVideos.addAll(entity.data);
                                // The jump target is hard-coded and does not depend on the fetched
                                // videos. The response only decides whether the jump happens.
                                JumpItem jumpItem = new JumpItem("8872dd7ed21a252", "video", "H5",
                                        "视频教学-入门必看", "https://h5.notebook.example/video/index.html",
                                        "0", "0", "", "", 0, false, "", 1);
                                Utils.jumpActivity(mContext, jumpItem);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so the analytics session
        // spans the visible period.
        MobclickAgent.onPageStart(getClass().getName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
