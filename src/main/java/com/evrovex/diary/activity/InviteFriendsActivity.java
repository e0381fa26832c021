/*
 * Shows the members who can be invited into a shared diary album and lets the user send an
 * invitation link through QQ, WeChat or Weibo. onCreate binds the views, then initView reads the
 * album passed under the "albumbean" extra and builds the list, and only after that does getData
 * fetch the invite list, because both the adapter and the request use the album id.
 * Pull-to-refresh runs getData again. The adapter's platform callbacks call share, which loads the
 * album cover as a bitmap and, once it is ready, builds the share page and sends it.
 * onActivityResult passes results on to the share API so the platform's outcome reaches the share
 * listener.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.InviteFriendsAdapter;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InviteFriendsListEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFriendsActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * The list is shared with the adapter by reference; getData changes it in place and then
     * notifies, and the field is never reassigned.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas;
    private InviteFriendsAdapter mInviteFriendsAdapter;
    /**
     * Album passed in by the caller; its id keys both the adapter and the invite request, and its
     * name and cover feed the share page.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mAlbumBean;
    private Context mContext;

    /**
     * The list is created before onCreate, so it already exists when initView hands it to the
     * adapter.
     */
    public InviteFriendsActivity() {
        mDatas = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding must come before initView, which uses mTitle and mRecyclerView.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        // The caller must put a ComAlbumBean under "albumbean"; the adapter, getData and share all
        // read from it.
        mAlbumBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("albumbean");
        mTitle.setText(getString(R.string.add_member));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives mDatas itself, so later changes to the list appear once
        // notifyDataSetChanged runs.
        mInviteFriendsAdapter = new InviteFriendsAdapter(mContext, mDatas, mAlbumBean.albumId, 0);
        mRecyclerView.setAdapter(mInviteFriendsAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Load-more is off because the invite request takes no page argument, so only refresh
        // reloads the list.
        mRecyclerView.setLoadingMoreEnabled(false);
        // Each platform button in a row maps to one share target.
        mInviteFriendsAdapter.setOnItemClickListener(new InviteFriendsAdapter.OnItemClickListener() {
            @Override
            public void onQQClick() {
                share(SHARE_MEDIA.QQ);
            }

            @Override
            public void onWeixinClick() {
                share(SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onWeiboClick() {
                share(SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * Runs the request on the IO scheduler and handles the reply on the main thread, because both
     * callbacks touch views. refreshComplete comes first in each branch so the refresh header
     * stops whether the call succeeds or fails.
     */
    private void getData() {
        RetrofitHelper.getUserApi().inviteFriendsList(mAlbumBean.albumId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRecyclerView.refreshComplete();
                    // The list is replaced only when both reCode and busCode are "0" and a list is
                    // present; any other reply leaves the current rows on screen.
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if ("0".equals(entity.data.busCode) && entity.data.ivtUserList != null) {
                            // Clearing before addAll makes a refresh replace the rows rather than
                            // append duplicates.
                            mDatas.clear();
                            mDatas.addAll(entity.data.ivtUserList);
                            mInviteFriendsAdapter.notifyDataSetChanged();
                        }
                    }
                }, throwable -> {
                    // On failure the existing rows stay, a no-network toast appears and the trace
                    // is printed.
                    mRecyclerView.refreshComplete();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * The share waits for the cover bitmap: the page is built and sent only inside
     * onResourceReady, so nothing is shared until the image has loaded. The try covers only
     * setting up the load, not the later callback.
     */
    private void share(SHARE_MEDIA share_media) {
        try {
            Glide.with(mContext)
                    .load(Utils.getCorrectDiaryImageUrl(mAlbumBean.albumImgUrl, 0, 0, false))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Default host for the invite page; it is replaced below, keeping the
                            // same path, when Constants.WX_DIARY_SHARE_HTML is not empty.
                            String url = "https://h5.app-host.example/album/albuminvite.html?";
                            // Joins the user id, album id and current time as a query string, e.g.
                            // userid=5&albumid=12&date=<millis>; the whole string is then encoded
                            // into a single param value.
                            String param = "userid=" + SPUtils.getUserId() +
                                    "&albumid=" + mAlbumBean.albumId +
                                    "&date=" + System.currentTimeMillis();
                            if (!StringUtils.isEmpty(Constants.WX_DIARY_SHARE_HTML)) {
                                url = Constants.WX_DIARY_SHARE_HTML + "/album/albuminvite.html?";
                            }
                            url += "param=" + Utils.encodeContent(param);
                            // The loaded cover bitmap becomes the link's thumbnail.
                            UMImage thumb = new UMImage(mContext, resource);
                            UMWeb web = new UMWeb(url);
                            // The title joins the stored nickname (empty if none is stored), a tip
                            // string and the album name in 《》 brackets.
                            web.setTitle(SPUtils.getString("user_nickname", "")
                                    + getString(R.string.share_tilte_tip) + "《" + mAlbumBean.albumName + "》");
                            web.setThumb(thumb);
                            web.setDescription(getString(R.string.app_name) + "-"
                                    + getString(R.string.kaipingyu));
                            // The listener only reports the outcome by toast, with separate
                            // messages for success, failure and cancel; onStart does nothing.
                            new ShareAction(InviteFriendsActivity.this)
                                    .setPlatform(share_media)
                                    .withMedia(web)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            CustomToask.showToast(mContext.getString(R.string.invited));
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            CustomToask.showToast(getString(R.string.invite_fail));
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            CustomToask.showToast(getString(R.string.invite_cancel));
                                        }
                                    }).share();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back id is handled; it closes the screen.
     */
    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are logged under the class name in onResume and onPause, so each
        // visible period is paired for analytics.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK receive the platform's reply and call the share
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
