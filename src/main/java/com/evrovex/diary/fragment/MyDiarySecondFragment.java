/*
 * Shows one diary from the "bean" argument. With type 0 it loads the rendered image, scaled to the
 * screen width. With type 1 it wraps the image in a comment list and fetches comments from the
 * diary API page by page, and the user can add comments, reply to a comment or a child reply, and
 * delete their own. mDiaryCommentList is the shared list: loads, deletes and new comments all
 * change it and then hand it to the adapter. Item clicks set the reply-target fields, and the send
 * button reads them to choose between a reply and a new comment; scrolling or a successful send
 * clears them.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MyDiaryBurstShowAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.MyDiaryEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.HideBottomEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TasteScrollEvent;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日记播放界面
 */

public class MyDiarySecondFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; both popups are anchored to its send view.
     */
    private View mView;
    private Context mContext;
    private ImageView mRenderImg;
    private XRecyclerView mRecyclerView;
    private MyDiaryBurstShowAdapter mDiaryBurstAdapter;
    /**
     * Loaded top-level comments in display order, with hot entries first. The adapter gets this
     * same instance through setCommentList, and it is changed in place by paging, deletes, replies
     * and new comments.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList<>();
    /**
     * Diary from the "bean" argument; supplies diaryId, the image path, the page size given to the
     * adapter and the userId sent with new comments.
     */
    private MyDiaryEntity.DataBean mDiaryBean;
    /**
     * One-based index of the last requested comment page. onLoadMore raises it before fetching,
     * and a failed fetch lowers it again.
     */
    private int page = 1;
    /**
     * Page size for comment requests; total compared with page * COUNT decides whether more pages
     * remain.
     */
    private static final int COUNT = 20;
    /**
     * Total top-level comment count reported by the server, then kept current locally: plus one
     * per added comment, minus one per deleted comment.
     */
    private int total;
    /**
     * Bottom input bar; shown while replying and hidden on scroll or after a successful send.
     */
    private RelativeLayout mSendCommentLayout;
    private View mPopupView;
    private PopupWindow window;
    private EditText mEditText;
    private TextView mSend;
    /**
     * Reply target. An empty mReplyCommentid makes the send button post a new top-level comment
     * instead of a reply.
     */
    private String mReplyCommentid;
    private String mReplyUserid;
    private String mReplyUserName;
    //触发回复的ID
    private String mReplyUserMsgId;
    //触发用户回复的内容
    private String mReplyUserMsg;
    /**
     * Child replies requested per comment; replySuccess adds a reply locally only while fewer than
     * 2 are shown, matching this preview size.
     */
    public static final int SON_REPLY_COUNT = 2;
    private CommentUtils mCommentUtils;
    /**
     * Number of hot comments asked for in each request.
     */
    private static final int HOT_COUNT = 3;
    /**
     * Hot entries counted in the most recent response. addSuccess inserts a new comment at this
     * index so it follows the hot block.
     */
    private int hotNum;
    /**
     * 0 shows only the image, 1 shows the image plus comments; other values show neither.
     */
    private int mType;

    /**
     * Returns the fragment with an empty argument bundle. onCreateView reads "type" and "bean"
     * from it, so a caller has to put those keys in getArguments() before the view is created.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        MyDiarySecondFragment fragment = new MyDiarySecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_diary, container, false);
        mContext = getContext();
        mRenderImg = (ImageView) mView.findViewById(R.id.renderimg);
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerView);
        mSendCommentLayout = (RelativeLayout) mView.findViewById(R.id.send_comment_layout);
        mEditText = (EditText) mView.findViewById(R.id.edittext);
        mSend = (TextView) mView.findViewById(R.id.send);
        // A missing "type" falls back to 0, the image-only mode.
        mType = getArguments().getInt("type", 0);
        mDiaryBean = (MyDiaryEntity.DataBean) getArguments().getSerializable("bean");
        initView();
        return mView;
    }

    /**
     * CommentUtils is created here because the send handler relies on it, and type 0 never builds
     * the adapter.
     */
    private void initView() {
        mCommentUtils = new CommentUtils(mContext);
        loadDiaryPic();
        mSend.setOnClickListener(this);
    }

    /**
     * For type 1 the adapter must exist before getComment runs, since the response handler writes
     * to mDiaryBurstAdapter and mRecyclerView.
     */
    private void loadDiaryPic() {
        if (mType == 0) {
            showPic(mDiaryBean.renderimg);
        } else if (mType == 1){
            if (!TextUtils.isEmpty(mDiaryBean.renderimg)) {
                String imgPath = mDiaryBean.renderimg;
                // A path without "http" counts as relative and is prefixed with the referer base.
                // A null or empty path has no image, but the list and its comments still show.
                if (!imgPath.contains("http")) {
                    imgPath = DiaryApplication.referer + "/" + imgPath;
                }
                showBurstDiary(imgPath);
            } else {
                showBurstDiary(mDiaryBean.renderimg);
            }
            getComment();
        }
    }

    /**
     * Fixes the width at the screen width and derives the height from the image aspect ratio.
     * Example: width 1080 and an 800x1200 image give ratio 0.667 and height 1620. The parent must
     * use LinearLayout.LayoutParams because of the cast.
     */
    private void showPic(String renderimg) {
        final LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) mRenderImg.getLayoutParams();
        parentParams.width = DiaryApplication.getWidth();

        Glide.with(mContext).load(renderimg).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                float ratio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                int height = (int) (parentParams.width / ratio);
                parentParams.height = height;
                mRenderImg.setLayoutParams(parentParams);
                mRenderImg.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure the view takes the full screen height and shows the default draft
                // drawable.
                parentParams.height = DiaryApplication.getHeight();
                mRenderImg.setLayoutParams(parentParams);
                mRenderImg.setImageDrawable(getResources().getDrawable(R.mipmap.draft_edit_default));
            }
        });
    }

    /**
     * The adapter gets the diary page width, height and image path to draw the header.
     * Pull-to-refresh and load-more both start off; getComment turns load-more on once the total
     * shows more pages.
     */
    private void showBurstDiary(String imgPath) {
        mDiaryBurstAdapter = new MyDiaryBurstShowAdapter((Activity) mContext, mDiaryBean.page_width, mDiaryBean.page_height, imgPath);
        mDiaryBurstAdapter.setUserId(SPUtils.getUserId());

        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mDiaryBurstAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before fetching; the error handler in getComment lowers it
                // again.
                page++;
                getComment();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is forwarded on RxBus as a TasteScrollEvent.
                RxBus.getInstance().post(new TasteScrollEvent(dy));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll-state change leaves reply mode. It hides the keyboard and the input
                // bar, posts HideBottomEvent(false), restores the comment hint and blanks every
                // reply-target field, so the next send becomes a new comment.
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                RxBus.getInstance().post(new HideBottomEvent(false));
                mSendCommentLayout.setVisibility(View.GONE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });

        // The position indexes mDiaryCommentList. For the user's own comment it offers deletion;
        // otherwise it replies to that comment, setting only mReplyCommentid and clearing the
        // child-reply fields.
        mDiaryBurstAdapter.setOnItemClickListener(new MyDiaryBurstShowAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position);
                } else {
                    RxBus.getInstance().post(new HideBottomEvent(true));
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;

                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
            }

            @Override
            public void onCurrentClick(int position) {

            }

            // Replying to a child reply targets the parent's commentid and keeps the child's user,
            // id and text so CommentUtils.addReply can address that user.
            @Override
            public void onReplyClick(int position, int replyPosiotion) {
                if (mDiaryCommentList.get(position).childcomment.get(replyPosiotion).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosiotion);
                } else {
                    RxBus.getInstance().post(new HideBottomEvent(true));
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);

                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(replyPosiotion).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(replyPosiotion).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(replyPosiotion).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(replyPosiotion).content;

                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).childcomment.get(replyPosiotion).username);
                }
            }

            // Opens the delete popup without the author check done in onClick.
            @Override
            public void onLongClick(int position) {
                showPopupWindow(getString(R.string.delete), position);
            }

            @Override
            public void onCurrentReplyClick(int position, int replyPosition) {

            }
        });
    }

    /**
     * Asks for page `page` with COUNT items, SON_REPLY_COUNT children each and HOT_COUNT hot
     * items, then appends the results to mDiaryCommentList. Example: with total 45 and COUNT 20,
     * page 2 gives 40 < 45, so load-more stays on; page 3 gives 60 ≥ 45, so load-more turns off
     * and the footer shows.
     */
    private void getComment() {
        RetrofitHelper.getDiaryApi()
                .getDiaryComment(mDiaryBean.diaryId, "other", "needhot", page, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Called first in both callbacks so the load-more indicator always stops.
                    mRecyclerView.loadMoreComplete();
                    total = entity.total;
                    if (total > 0) {
                        // Reset on every response, so after a later page the field holds that
                        // page's hot count. The adapter only receives the count from page 1.
                        hotNum = 0;
                        for (int i = 0; i < entity.data.size(); i++) {
                            DiaryCommentEntity.DataBean bean = entity.data.get(i);
                            // The cast needs childcomment to be an ArrayList; replies added later
                            // go into this same list.
                            ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) bean.childcomment;
                            String addtime = bean.addtime;
                            String commentid = bean.commentid;
                            String content = bean.content;
                            int floor = bean.floor;
                            String img = bean.img;
                            boolean ispraise = bean.ispraise;
                            String listtype = bean.listtype;
                            if ("hot".equals(listtype)) {
                                hotNum++;
                            }
                            int praisenum = bean.praisenum;
                            int replynum = bean.replynum;
                            String smallimg = bean.smallimg;
                            String userid = bean.userid;
                            String userimg = bean.userimg;
                            String username = bean.username;
                            String areainfo = bean.areainfo;
                            String phoneinfo = bean.phoneinfo;
                            String level = bean.level;
                            ArrayList<DiaryCommentEntity.DataBean.UserHor> userhor = (ArrayList<DiaryCommentEntity.DataBean.UserHor>) bean.userhor;

                            // Each bean is rebuilt field by field and appended, so earlier pages
                            // stay in the list ahead of it.
                            mDiaryCommentList.add(new DiaryCommentEntity.DataBean(addtime, commentid, content,
                                    floor, img, ispraise, listtype, praisenum, replynum, smallimg, userid,
                                    userimg, username, areainfo, phoneinfo, level, childcomment, userhor));

                        }
                        if (mDiaryCommentList.size() > 0) {
                            // Hot entries are passed to the adapter only for the first page.
                            if (page == 1) {
                                mDiaryBurstAdapter.setHotNum(hotNum);
                            }
                            mDiaryBurstAdapter.setTotalNum(total);
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                        }
                        if (total <= page * COUNT) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mDiaryBurstAdapter.setFootViewVisiable(true);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mDiaryBurstAdapter.setFootViewVisiable(false);
                        }

                        mDiaryBurstAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            // A first-page load scrolls back to the top.
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    } else {
                        // With a total of 0 the list stays as it is and load-more is turned off.
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                }, e -> {
                    mRecyclerView.loadMoreComplete();
                    // Step back so the next load-more asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                });
    }

    /**
     * Delete popup for a child reply. It slides up from the send view and dims the activity to 0.5
     * alpha until dismissed. Delete opens a confirm dialog and closes the popup. On confirm,
     * delDiaryReply is called with the child's commentid; reCode "0" removes the child locally and
     * lowers its parent's replynum. p and replyP are taken when the popup opens and used as
     * indexes when the response arrives.
     */
    private void showPopupWindow(String title, int p, int replyP) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A background drawable lets a focusable PopupWindow close on an outside touch or the back
        // key on older platform versions; fully transparent, it adds no visible frame.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        window.showAtLocation((View) mView.findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha((Activity) mContext, 0.5f);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(title);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi()
                                .delDiaryReply(mDiaryCommentList.get(p).childcomment.get(replyP).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mDiaryCommentList.get(p).childcomment.remove(replyP);
                                        mDiaryCommentList.get(p).replynum--;
                                        mDiaryBurstAdapter.notifyDataSetChanged();

                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                });
                        // The dialog closes as soon as the request starts; the toast reports the
                        // result later.
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Delete popup for a top-level comment, the same flow as the child version but calling
     * delDiaryComment with the comment id and diaryId.
     */
    private void showPopupWindow(String title, int p) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        window.showAtLocation((View) mView.findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha((Activity) mContext, 0.5f);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(title);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi()
                                .delDiaryComment(mDiaryCommentList.get(p).commentid, "diary", mDiaryBean.diaryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // Removing a top-level comment also lowers total, which
                                        // later decides the footer and the floor given to a new
                                        // comment. A hot one also lowers hotNum, which places a
                                        // new comment after the hot block.
                                        if ("hot".equals(mDiaryCommentList.get(p).listtype)) {
                                            // listtype is read before the remove below, because
                                            // the entry at p is gone afterwards.
                                            hotNum--;
                                            mDiaryBurstAdapter.setHotNum(hotNum);
                                        }
                                        mDiaryCommentList.remove(p);
                                        total--;
                                        mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                        mDiaryBurstAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                });

                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Does nothing when no popup has been created or the current one is already hidden.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Sets the window alpha with FLAG_DIM_BEHIND; the popups pass 0.5 on show and 1 on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Send handler. Empty text only shows a prompt, and an empty stored user id starts login.
     * Otherwise the send button is disabled until one of the listener callbacks fires, and
     * mReplyCommentid decides between addReply and addComment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            final String content = mEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                CustomToask.showToast(getString(R.string.please_input_content));
            } else {
                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                    mSend.setClickable(false);
                    // Each send installs a new listener on the shared CommentUtils, replacing the
                    // previous one; its callbacks use the content captured above.
                    mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                        @Override
                        public void replySuccess(String realCommentid, String orgi_website_id) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.reply_success));
                            RxBus.getInstance().post(new HideBottomEvent(false));
                            mSendCommentLayout.setVisibility(View.GONE);
                            Utils.hideKeybord((Activity) mContext);
                            for (int i = 0; i < mDiaryCommentList.size(); i++) {

                                if (mDiaryCommentList.get(i).commentid.equals(realCommentid)) {
                                    mDiaryCommentList.get(i).replynum++;
                                    if (mDiaryCommentList.get(i).childcomment.size() < 2) {
                                        mDiaryCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(orgi_website_id, realCommentid, content, mReplyUserid, mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                                    }
                                }
                            }
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                            mDiaryBurstAdapter.notifyDataSetChanged();
                            // Clears the text and every reply-target field, so the next send
                            // defaults to a new comment.
                            mEditText.setText("");

                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                        }

                        @Override
                        public void addSuccess(String realCommentid, String orgi_website_id) {
                            mSend.setClickable(true);
                            CustomToask.showToast(getString(R.string.comment_success));
                            RxBus.getInstance().post(new HideBottomEvent(false));
                            mSendCommentLayout.setVisibility(View.GONE);
                            mEditText.setText("");

                            mReplyUserid = "";
                            mReplyUserName = "";
                            mReplyCommentid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";

                            Utils.hideKeybord((Activity) mContext);
                            total++;
                            mDiaryBurstAdapter.setTotalNum(total);
                            ArrayList<DiaryCommentEntity.DataBean> tempList = new ArrayList<DiaryCommentEntity.DataBean>();
                            if (mDiaryCommentList.size() > 0) {
                                // The bound is <= size because the result has one more entry than
                                // the old list; for i past hotNum, i - 1 points at the shifted old
                                // item.
                                for (int i = 0; i <= mDiaryCommentList.size(); i++) {
                                    if (i < hotNum) {
                                        tempList.add(mDiaryCommentList.get(i));
                                    } else if (i == hotNum) {
                                        tempList.add(new DiaryCommentEntity.DataBean(orgi_website_id, realCommentid, content, total,
                                                "", false, "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                                "", Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), null));
                                    } else {
                                        tempList.add(mDiaryCommentList.get(i - 1));
                                    }
                                }
                            } else {
                                // With no comments loaded the new comment becomes the only entry.
                                tempList.add(new DiaryCommentEntity.DataBean(orgi_website_id, realCommentid, content, total,
                                        "", false, "all", 0, 0, "", SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                        "", Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(), null));
                            }
                            // The same list instance is cleared and refilled rather than replaced,
                            // so the adapter and other holders still see it.
                            mDiaryCommentList.clear();
                            mDiaryCommentList.addAll(tempList);
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                            // This check uses a strict <, while getComment uses <=. Example: on
                            // page 1, total 19 shows the footer and total 20 hides it.
                            if (total < page * COUNT) {
                                mDiaryBurstAdapter.setFootViewVisiable(true);
                            } else {
                                mDiaryBurstAdapter.setFootViewVisiable(false);
                            }

                            mDiaryBurstAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void zanSuccess() {

                        }

                        @Override
                        public void cancelZanSuccess() {

                        }

                        @Override
                        public void fail(String errMessage) {
                            mSend.setClickable(true);
                            if (!TextUtils.isEmpty(errMessage)) {
                                CustomToask.showToast(errMessage);
                            } else {
                                CustomToask.showToast(getString(R.string.reply_fail));
                            }
                        }
                    });
                    // A non-empty mReplyCommentid means a comment or reply was tapped and
                    // scrolling has not cleared it since.
                    if (!TextUtils.isEmpty(mReplyCommentid)) {

                        mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
                    } else {

                        // Posts a new top-level comment with the typed text, the diary id,
                        // Utils.getImage of the diary image and the diary's userId.
                        mCommentUtils.addComment(content, content, "other", mDiaryBean.diaryId, Utils.getImage(mDiaryBean.renderimg), mDiaryBean.userId);
                    }

                } else {
                    // No stored user id, so the login flow starts and nothing is sent.
                    LoginUtils login = new LoginUtils(mContext);
                    login.login(mContext);
                }
            }
        }
    }
}
