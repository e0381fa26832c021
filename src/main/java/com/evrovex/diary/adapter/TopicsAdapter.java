/*
 * Binds each topic post into a list row: author avatar, name and time, expandable text, an image
 * grid built from a semicolon-separated image field, counters, and a like button. The like tap
 * checks for a logged-in user and then sends a request through a fresh CommentUtils. That helper's
 * callbacks change the item's count and liked flag, and redraw the row only if the recycled holder
 * still shows that item. Clicks on the root, "more" and share views are only registered here, so
 * the adapter's owner must handle them.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.TopicDetailBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.LikeAnimEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.ExpandableTextView;
import com.evrovex.diary.widget.NineGridNote;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter extends BaseQuickAdapter<TopicDetailBean, BaseViewHolder> {


    public TopicsAdapter(int layoutResId, @Nullable List<TopicDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicDetailBean item) {
        ImageUtils.showAvatar(mContext, item.getMemBase().getHeader(), (ImageView) helper.getView(R.id.userimg));
        helper.setText(R.id.tv_username, item.getMemBase().getNick())
              .setText(R.id.decs, Utils.getTime(item.getCreateTime()));

        ExpandableTextView expandableTextView = helper.getView(R.id.expandable_text);
        // The stored flag restores the expanded or collapsed state when a recycled row is bound
        // again; the listener below writes each user toggle back into the item.
        expandableTextView.setText(item.getContent(), item.isExpandable);
        ((ExpandableTextView) helper.getView(R.id.expandable_text)).setListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpandable) {
                item.isExpandable = isExpandable;
            }
        });
        helper.setImageResource(R.id.like_img, item.isIspraise() ? R.mipmap.liked_topic : R.mipmap.icon_new_aixin);

        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> tmpList = new ArrayList<>();
        int imgCount=0;
        // An empty or null image field leaves imgCount at 0, so the image area is hidden.
        if (!TextUtils.isEmpty(item.getImg())) {
            if (item.getImg().contains(";")) {
                int len = item.getImg().split(";").length;
                imgCount = len;
                for (int i = 0; i < len; i++) {
                    images.add(item.getImg().split(";")[i]);
                }

                for (int i = 0; i < images.size(); i++) {
                    String str = images.get(i);
                    if (!str.contains("http")) {
                        str = Constants.LEKU_REFERER + "/" + str;
                        tmpList.add(str);
                        images.set(i, str);
                    }
                }
            } else {
                // This branch never adds to images, so the grid's URL is built further down, when
                // images is found empty.
                String img = item.getImg();
                if (!img.contains("http")) {
                    img = Constants.LEKU_REFERER + "/" + img;
                    tmpList.add(img);
                }
                imgCount=1;
            }
        }
        if (imgCount == 0) {
            helper.setGone(R.id.image_layout, false);
        } else {
            helper.setGone(R.id.image_layout, true);
            // A new grid is inflated on every bind, and the container is emptied first, so a
            // recycled row never keeps the previous item's grid.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.topic_image2, null);

            NineGridNote nineGridLayout = contentView.findViewById(R.id.layout_nine_grid);
            // The adapter's context must be an Activity, or this cast throws.
            nineGridLayout.setActivity((Activity) mContext);
            if (images.size()==0){
                String img = item.getImg();
                if (img.contains("http")) {
                    images.add(img);
                } else {
                    img = DiaryApplication.referer + "/"+ img;
                    images.add(img);
                }
            }
            nineGridLayout.setUrlList(images);

            ((ViewGroup) helper.getView(R.id.image_layout)).removeAllViews();
            ((ViewGroup) helper.getView(R.id.image_layout)).addView(contentView);
        }

        helper.setText(R.id.like_num, String.valueOf(item.getPraiseNum()))
              .setText(R.id.comment_num, String.valueOf(item.getCommentNum()))
              .setText(R.id.share_num, String.valueOf(item.getShareNum()));
        // The adapter's owner receives these clicks through BaseQuickAdapter's child-click
        // listener; the like button is handled here instead.
        helper.addOnClickListener(R.id.root_layout).addOnClickListener(R.id.more).addOnClickListener(R.id.share_layout);

        // The tag marks which item this holder currently shows, so the async callbacks below can
        // tell whether the row was recycled meanwhile.
        helper.getView(R.id.like_layout).setTag(item);
        helper.getView(R.id.like_layout).setOnClickListener(v -> {
            // With no stored user id, the login flow opens and no request is sent.
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                new LoginUtils(mContext).login(mContext);
            } else {
                // Each tap uses its own CommentUtils so every reply reaches the item that was
                // tapped.
                CommentUtils commentUtils = new CommentUtils(mContext);
                commentUtils.setUserCommentListener(new OnUserCommentListener() {
                    @Override
                    public void zanSuccess() {
                        RxBus.getInstance().post(new LikeAnimEvent());

                        // The model is changed even if the row has been recycled, so the new count
                        // and state appear on the next bind.
                        int num = item.getPraiseNum();
                        item.setPraiseNum(num + 1);
                        item.setIspraise(!item.isIspraise());

                        // The identity check skips the redraw when the holder now shows another
                        // item, which would otherwise get this item's count.
                        if (helper.getView(R.id.like_layout).getTag() == item) {
                            setPraiseUI(helper, item.getPraiseNum(), item.isIspraise());
                        }
                    }

                    @Override
                    public void cancelZanSuccess() {
                        int num = item.getPraiseNum();
                        item.setPraiseNum(num - 1);
                        item.setIspraise(!item.isIspraise());

                        if (helper.getView(R.id.like_layout).getTag() == item) {
                            setPraiseUI(helper, item.getPraiseNum(), item.isIspraise());
                        }
                    }

                    @Override
                    public void fail(String desc) {
                        CustomToask.showToast(desc);
                    }

                    @Override
                    public void addSuccess(String noteNid, String lekuid) {
                    }

                    @Override
                    public void replySuccess(String lekuid, String name) {
                    }
                });
                // The current liked flag is sent (1 when liked, 0 otherwise), which lets the
                // helper choose between its like and unlike callbacks.
                commentUtils.zanTopic(item.getTopicCode(), item.isIspraise() ? 1 : 0);
            }
        });
    }

    /**
     * Redraws only the like count and icon, leaving the rest of the row untouched.
     */
    private void setPraiseUI(BaseViewHolder helper, int num, boolean isPraised) {
        helper.setText(R.id.like_num, String.valueOf(num));
        helper.setImageResource(R.id.like_img, isPraised ? R.mipmap.liked_topic_new : R.mipmap.icon_new_aixin);
    }
}
