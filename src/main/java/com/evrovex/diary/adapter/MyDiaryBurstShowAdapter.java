/*
 * Feeds a RecyclerView that shows a diary image cut into horizontal slices, then an author header
 * with a follow button, then comment rows and a closing row. The constructor stores the image size
 * and URL, and initData builds one cropped URL per slice and sets the starting row counts.
 * setCommentList later widens totalSize by the number of comments. getItemViewType maps each
 * position to one of six numbered row kinds by comparing it with the slice count and totalSize,
 * and onCreateViewHolder and onBindViewHolder switch on the same numbers. Follow and like taps
 * change adapter fields or comment beans in place and redraw the tapped row's views, while comment
 * and reply taps go to the host through OnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCurrentCommentEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.ListViewOnScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row order is: slices at positions 0 to mDiaryUrlList.size()-1, then the author header, then
 * either the empty-comment row or the pinned comment and ordinary comments, then the footer.
 */
public class MyDiaryBurstShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only by the pinned comment's like button; its listener is replaced on each tap before
     * the request is sent.
     */
    private CommentUtils mCommentUtils;
    /**
     * Sends follow and unfollow requests; the header's click handler installs a new listener
     * before every request.
     */
    private CareUtils mCareUtils;
    private Activity mActivity;
    /**
     * Value returned by getItemCount: slices + header + one closing row, plus the comment count
     * once setCommentList has run.
     */
    private int totalSize;
    /**
     * Slices plus the author header, the base that both initData and setCommentList add to.
     */
    private int noCommentSize;
    /**
     * Number of leading comments shown under the hot-comments title; it also fixes which row
     * carries the all-comments title.
     */
    private int mHotNum;
    /**
     * Shown in brackets after the all-comments title.
     */
    private int mTotalNum;
    /**
     * Whether the viewer follows the author; sent with each follow request, replaced by the server
     * result on success, and used to pick failure messages.
     */
    private boolean mIsCare;
    /**
     * Follower count shown in the header; moves by one after each successful follow change.
     */
    private int mCareNum;

    /**
     * Height in source-image pixels of each cropped slice; the 375F in initData uses the same
     * value.
     */
    private final int PIC_ITEM_HEIGHT = 375;
    /**
     * On-screen height of every slice except the last, derived in initData from the screen width
     * and the image width.
     */
    private int mItemHeight;
    /**
     * Holds the last slice's source height during slicing, then is overwritten with its on-screen
     * height.
     */
    private int mEndItemHeight;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private String mDiaryUrl;
    /**
     * One URL per row slice in top-to-bottom order; its size is also the position of the author
     * header row.
     */
    private List<String> mDiaryUrlList = new ArrayList<>();
    /**
     * Read only when the footer row is bound.
     */
    private boolean isFooterVisible = false;
    /**
     * Pinned comment shown right after the header; only element 0 is ever read, and a non-empty
     * list shifts every ordinary comment row down by its size.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();

    /**
     * The four fields must be assigned before initData runs, since it slices using them.
     */
    public MyDiaryBurstShowAdapter(Activity context, int diaryWidth, int diaryHeight, String diaryUrl) {
        this.mActivity = context;
        this.mDiaryWidth = diaryWidth;
        this.mDiaryHeight = diaryHeight;
        this.mDiaryUrl = diaryUrl;
        mCommentUtils = new CommentUtils(context);
        mCareUtils = new CareUtils(context);
        initData();
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * onClick, onReplyClick and onLongClick receive indexes into the comment list, while the
     * pinned row reports 0 to onCurrentClick and onCurrentReplyClick; onLongClick is shared, so
     * the pinned row and the first ordinary comment both report 0.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onCurrentClick(int position);

        void onReplyClick(int commentPos, int replyPos);

        void onCurrentReplyClick(int commentPos, int replyPos);

        void onLongClick(int position);
    }

    /**
     * The comment, reply and long-press handlers call this listener without a null check, so it
     * must be set before those rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 脚布局可见
     */
    public void setFootViewVisiable(boolean isVisible) {
        // Only stores the flag; the footer row must be rebound for a change to show.
        this.isFooterVisible = isVisible;
    }

    private String mTime;
    private String mUserName;
    private String mUserImg;
    private String mUserId;

    public void setTime(String time) {
        // Raw time string, turned into display text by Utils.getTimeStamp and Utils.getTime when
        // the header is bound.
        mTime = time;
    }

    public void setUserId(String userId) {
        // Compared with SPUtils.getUserId() to hide the follow area and block self-follow, and
        // passed to the user-centre screen and to requestCare.
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setHotNum(int hotNum) {
        // Must be set before comment rows are bound, because each comment row reads it to decide
        // its title.
        mHotNum = hotNum;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    /**
     * Null until setCommentList runs; while null or empty, the row after the header is the
     * empty-comment row.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments;


    /**
     * Example: 3 slices give noCommentSize 4, and 5 comments give totalSize 4 + 5 + 1 = 10 (header
     * at 3, comments at 4 to 8, footer at 9). The list must be non-null because its size is read
     * here, and no change notification is sent.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> list) {
        mDiaryComments = list;
        totalSize = noCommentSize + mDiaryComments.size() + 1;
    }

    /**
     * Splits the image into crop URLs of PIC_ITEM_HEIGHT source rows each, then converts the slice
     * heights to screen heights that keep each slice's aspect ratio at the row width.
     */
    private void initData() {
        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            // Integer division counts the full slices; for example, a 1000-pixel-tall image gives
            // 1000 / 375 = 2.
            int num = mDiaryHeight / PIC_ITEM_HEIGHT;
            for (int i = 0; i < num; i++) {
                // Slice i is cropped at x 0 and y i*375 with the full image width, so slices 0 and
                // 1 start at y 0 and y 375.
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0,
                        (i * PIC_ITEM_HEIGHT), DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
            }
            // Leftover rows form one shorter last slice: 1000 % 375 = 250, cropped from y 1000 -
            // 250 = 750. An image shorter than 375 has no full slice and becomes this single
            // slice.
            int mod = mDiaryHeight % PIC_ITEM_HEIGHT;
            // If the height divides exactly by 375, the last full slice is also the end slice and
            // keeps height 375.
            mEndItemHeight = PIC_ITEM_HEIGHT;
            if (mod > 0) {
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, mod, 0,
                        (mDiaryHeight - mod), DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
                mEndItemHeight = mod;
            }
            // Slices plus one header row; the extra 1 in totalSize is the empty-comment row until
            // setCommentList runs.
            noCommentSize = mDiaryUrlList.size() + 1;
            totalSize = noCommentSize + 1;

            //根据下载下来的图片宽高和屏幕宽高计算出ImageView的实际宽高
            float ww = mDiaryWidth / 375F;
            // Example: a 750-pixel-wide image gives ww = 2, so with a width of 1080 from
            // DiaryApplication.getWidth() each full slice is 1080 / 2 = 540 high.
            mItemHeight = (int) (DiaryApplication.getWidth() / ww);
            // For the 250-row end slice of a 750-wide image, eww = 3 and the end row is 1080 / 3 =
            // 360 high; with no remainder it matches mItemHeight.
            float eww = (float) mDiaryWidth / mEndItemHeight;
            mEndItemHeight = (int) (DiaryApplication.getWidth() / eww);
        } else {
            // When the size is unknown the whole image is one uncropped row at its natural height.
            mDiaryUrlList.add(mDiaryUrl);
            // With one unsliced row, noCommentSize is 2 and totalSize is 3: image, header, then
            // the empty-comment row.
            noCommentSize = mDiaryUrlList.size() + 1;
            totalSize = noCommentSize + 1;
        }
    }

    /**
     * Kinds: 0 slice, 1 author header, 2 empty comments, 3 pinned comment, 4 comment, 5 footer.
     * Example with 3 slices and 5 comments (totalSize 10): 0 to 2 give 0, 3 gives 1, 4 to 8 give
     * 4, and 9 gives 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryUrlList.size()) {
            return 0;
        } else if (position == mDiaryUrlList.size()) {
            return 1;
        }

        // This check comes before any totalSize comparison, so without comments every position
        // after the header is kind 2; totalSize then allows exactly one such row.
        if (mDiaryComments == null || mDiaryComments.size() == 0) {
            return 2;
        }

        // The pinned comment can only sit directly after the header.
        if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
            if (position == mDiaryUrlList.size() + 1) {
                return 3;
            }
        }

        // Only the last position, totalSize - 1, becomes the footer.
        if (position < totalSize - 1) {
            return 4;
        } else {
            return 5;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves holder null, which is returned as is.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View burstView = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);
                holder = new DiaryBurstViewHolder(burstView);
                break;
            case 1:
                View authorView = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_head, parent, false);
                holder = new DiaryAuthorViewHolder(authorView);
                break;
            case 2:
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_empty_comment, parent, false);
                holder = new DiaryEmptyCommentViewHolder(emptyView);
                break;
            // Kinds 3 and 4 inflate the same layout and holder class; they differ only in how
            // onBindViewHolder fills them.
            case 3:
                View currentCommentView = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_comment, parent, false);
                holder = new DiaryCommentViewHolder(currentCommentView);
                break;
            case 4:
                View commentView = LayoutInflater.from(mActivity).inflate(R.layout.square_diary_comment, parent, false);
                holder = new DiaryCommentViewHolder(commentView);
                break;
            case 5:
                View footView = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(footView);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type is recomputed from the position with the same rules used to create the holder, so
        // the casts below match.
        switch (getItemViewType(position)) {
            case 0:
                DiaryBurstViewHolder burstHolder = (DiaryBurstViewHolder) holder;
                // Slices start at position 0, so the position is also the index into
                // mDiaryUrlList.
                String url = mDiaryUrlList.get(position);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        PIC_ITEM_HEIGHT);
                itemLayoutParams.width = DiaryApplication.getWidth();
                // The last slice uses the end height; an image with only one slice therefore
                // always uses mEndItemHeight.
                if (position == mDiaryUrlList.size() - 1) {
                    itemLayoutParams.height = mEndItemHeight;
                } else {
                    itemLayoutParams.height = mItemHeight;
                }
                // An image without a usable size shows at its natural height.
                if (mDiaryHeight <= 0 || mDiaryWidth <= 0) {
                    itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // Every slice row is set to the shared width, and its height follows the slice's
                // aspect ratio.
                burstHolder.imageView.setLayoutParams(itemLayoutParams);

                // The placeholder is set before loading so a recycled holder does not keep showing
                // an earlier slice while Glide fetches this one.
                burstHolder.imageView.setImageResource(R.mipmap.diary_placeholder);
                // FIT_XY stretches the loaded slice to the row's exact size, which was already
                // computed from the slice's aspect ratio.
                burstHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mActivity).load(url).into(burstHolder.imageView);
                break;
            case 1:
                final DiaryAuthorViewHolder diaryAuthorViewHolder = (DiaryAuthorViewHolder) holder;

                //如果是本人不显示关注
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    // For the signed-in author the follow area is hidden and given 0x0 layout
                    // params.
                    diaryAuthorViewHolder.user_layout.setVisibility(View.GONE);
                    diaryAuthorViewHolder.user_layout.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                } else {
                    diaryAuthorViewHolder.user_layout.setVisibility(View.VISIBLE);
                }

                ImageUtils.showAvatar(mActivity, mUserImg, diaryAuthorViewHolder.user_img);

                diaryAuthorViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", mUserId);
                        mActivity.startActivity(intent);
                    }
                });

                // Header time goes through Utils.getTimeStamp, whereas comment rows use
                // Utils.getTimeStamp2.
                diaryAuthorViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp(mTime)));
                diaryAuthorViewHolder.username.setText(mUserName);
                // Shows the follower count followed by the care string resource.
                diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                setCareUI(diaryAuthorViewHolder.care);

                // Follow tap: sign in first, refuse self-follow, then send a request for the
                // opposite of the current follow state.
                diaryAuthorViewHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = SPUtils.getUserId();

                        // Without a stored user id the login flow starts and no request is sent.
                        if (TextUtils.isEmpty(userId)) {
                            new LoginUtils(mActivity).login(mActivity);
                            return;
                        }
                        if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                            CustomToask.showToast(mActivity.getString(R.string.cannot_care_self));
                            return;
                        }

                        // The shared mCareUtils gets a fresh listener on each tap, so the callback
                        // updates the holder bound most recently.
                        mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                            @Override
                            public void onSuccess(boolean iscare) {
                                // The server result replaces the local state, and the count moves
                                // by one in the matching direction before the header is redrawn.
                                mIsCare = iscare;
                                if (mIsCare) {
                                    mCareNum++;
                                } else {
                                    mCareNum--;
                                }

                                setCareUI(diaryAuthorViewHolder.care);
                                diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                                CustomToask.showToast(mIsCare ? mActivity.getString(R.string.care_success)
                                        : mActivity.getString(R.string.cancel_care_success));
                            }

                            @Override
                            public void onFail(String response) {
                                // mIsCare still holds the pre-tap state here, so when the user was
                                // following, the failed action was an unfollow and the
                                // unfollow-failed text is shown.
                                if (TextUtils.isEmpty(response)) {
                                    CustomToask.showToast(mIsCare ? mActivity.getString(R.string.cancel_care_fail)
                                            : mActivity.getString(R.string.care_fail));
                                } else {
                                    CustomToask.showToast(response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same message choice as onFail, based on the unchanged mIsCare.
                                CustomToask.showToast(mIsCare ? mActivity.getString(R.string.cancel_care_fail) : mActivity.getString(R.string.care_fail));
                            }
                        });
                        // Passes the state before the tap; onSuccess receives the new state.
                        mCareUtils.requestCare(mActivity, mUserId, mIsCare);
                    }
                });
                break;
            case 2:
                final DiaryEmptyCommentViewHolder emptyCommentViewHolder = (DiaryEmptyCommentViewHolder) holder;

                // With no comments the placeholder row is hidden and shrunk to 0x0, so nothing
                // visible follows the header apart from that row's slot.
                emptyCommentViewHolder.root_layout.setVisibility(View.GONE);
                emptyCommentViewHolder.root_layout.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                break;
            case 3:
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;

                // The pinned row always reads element 0 of mCurrentCommentList.
                final DiaryCurrentCommentEntity.DataBean bean = mCurrentCommentList.get(0);
                ImageUtils.showAvatar(mActivity, bean.userimg, diaryCommentViewHolder.user_img);
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", bean.userid);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mCurrentCommentList.get(0).addtime)));
                diaryCommentViewHolder.username.setText(mCurrentCommentList.get(0).username);
                diaryCommentViewHolder.comment.setText(mCurrentCommentList.get(0).content);

                // 如果有勋章展示勋章
                if (mCurrentCommentList.get(0).userhor != null && mCurrentCommentList.get(0).userhor.size() > 0) {
                    String medal_img_url = mCurrentCommentList.get(0).userhor.get(0).img;

                    ImageUtils.showImgNoDefaultImg(mActivity, medal_img_url, diaryCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", diaryCommentViewHolder.medal_img, false);
                }

                // Draws the like count and icon from the bean's current values.
                setPraiseUI(diaryCommentViewHolder, bean.praisenum, bean.ispraise);

                diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                // The pinned row always shows its title bar, with the current-comment label.
                diaryCommentViewHolder.title.setText(mActivity.getString(R.string.current_comment));

                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = SPUtils.getUserId();

                        if (TextUtils.isEmpty(userId)) {
                            new LoginUtils(mActivity).login(mActivity);
                            return;
                        }

                        // Only this row uses mCommentUtils; comment rows use their own.
                        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void fail(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    CustomToask.showToast(response);
                                } else {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                }
                            }

                            @Override
                            public void zanSuccess() {
                                CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                // The count and flag are changed on the bean itself, so a later
                                // rebind of this row shows the same values.
                                bean.praisenum++;
                                bean.ispraise = !bean.ispraise;
                                setPraiseUI(diaryCommentViewHolder, bean.praisenum, bean.ispraise);
                            }

                            @Override
                            public void cancelZanSuccess() {
                                CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                bean.praisenum--;
                                bean.ispraise = !bean.ispraise;
                                setPraiseUI(diaryCommentViewHolder, bean.praisenum, bean.ispraise);
                            }

                            @Override
                            public void addSuccess(String commentid, String addtime) {
                            }

                            @Override
                            public void replySuccess(String commentid, String addtime) {
                            }
                        });

                        DiaryCurrentCommentEntity.DataBean temp = mCurrentCommentList.get(0);
                        // Sends 1 when the comment is already liked and 0 when not; the listener's
                        // zanSuccess or cancelZanSuccess then flips ispraise and adjusts the
                        // count.
                        mCommentUtils.zanComment(temp.commentid, bean.ispraise ? 1 : 0);
                    }
                });

                // Copies each pinned child comment into the reply type DiaryCommentReplyAdapter
                // takes; bean.childcomment must be non-null because its size is read.
                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childList = new ArrayList<>();

                for (int i = 0; i < bean.childcomment.size(); i++) {
                    DiaryCurrentCommentEntity.DataBean.ChildcommentBean temp = bean.childcomment.get(i);
                    DiaryCommentEntity.DataBean.ChildcommentBean tempChild = new DiaryCommentEntity.DataBean.ChildcommentBean(temp.addtime, temp.commentid,
                            temp.content, temp.repuserid, temp.repusername, "", temp.userid, temp.username);

                    childList.add(tempChild);
                }

                DiaryCommentReplyAdapter adapter = new DiaryCommentReplyAdapter(mActivity, childList);
                adapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        // Reply taps in the pinned row always report comment position 0.
                        mOnItemClickListener.onCurrentReplyClick(0, pos);
                    }
                });

                int mReplyNum = 0;
                DiaryCurrentCommentEntity.DataBean temp = mCurrentCommentList.get(0);
                mReplyNum = temp.replynum;
                // The arrow appears only when the comment has at least one reply.
                if (mReplyNum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                }

                diaryCommentViewHolder.listview.setAdapter(adapter);

                // Example: replynum 5 shows look_all + 5 + num_reply; with 2 or fewer replies the
                // link is hidden.
                if (mCurrentCommentList.get(0).replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mActivity.getString(R.string.look_all) + bean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.more_reply.setVisibility(View.GONE);
                }

                diaryCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reply screen receives the comment's fields as extras, including the
                        // like state as it stood when the link was tapped.
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", bean.commentid);
                        intent.putExtra("userid", bean.userid);
                        intent.putExtra("userimg", bean.userimg);
                        intent.putExtra("username", bean.username);
                        intent.putExtra("addtime", bean.addtime);
                        intent.putExtra("content", bean.content);
                        intent.putExtra("praisenum", bean.praisenum);
                        intent.putExtra("ispraise", bean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onCurrentClick(0);
                    }
                });

                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(0);
                        return true;
                    }
                });
                break;
            case 4:
                final DiaryCommentViewHolder diaryCommentViewHolder1 = (DiaryCommentViewHolder) holder;
                // Example: with 3 slices and no pinned comment, position 4 maps to 4 - 3 - 1 - 0 =
                // 0, the first comment.
                final int commentPos = position - mDiaryUrlList.size() - 1 - mCurrentCommentList.size();
                // commentPos must be inside mDiaryComments; totalSize keeps it there only when
                // mCurrentCommentList is empty.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(commentPos);

                ImageUtils.showAvatar(mActivity, dataBean.userimg, diaryCommentViewHolder1.user_img);
                diaryCommentViewHolder1.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder1.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder1.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder1.username.setText(dataBean.username);
                diaryCommentViewHolder1.comment.setText(dataBean.content);


                // 如果有勋章展示勋章
                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    String medal_img_url = dataBean.userhor.get(0).img;

                    ImageUtils.showImgNoDefaultImg(mActivity, medal_img_url, diaryCommentViewHolder1.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "", diaryCommentViewHolder1.medal_img, false);
                }

                setPraiseUI(diaryCommentViewHolder1, dataBean.praisenum, dataBean.ispraise);

                // Example with 3 slices, no pinned comment and mHotNum 2: position 4 gets the hot
                // title, position 6 gets the all-comments title, and the rows in between get none.
                // With mHotNum 0, the first branch fails and position 4 gets the all-comments
                // title instead.
                if (position == mDiaryUrlList.size() + 1 + mCurrentCommentList.size() && mHotNum > 0) {
                    diaryCommentViewHolder1.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder1.title.setText(mActivity.getString(R.string.hot_comment) + "(" + mHotNum + ")");
                } else if (position == mDiaryUrlList.size() + 1 + mCurrentCommentList.size() + mHotNum) {
                    diaryCommentViewHolder1.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder1.title.setText(mActivity.getString(R.string.all_comment) + "(" + mTotalNum + ")");
                } else {
                    diaryCommentViewHolder1.title_layout.setVisibility(View.GONE);
                }

                // The total bar in the shared comment layout is always hidden on ordinary comment
                // rows.
                diaryCommentViewHolder1.total_layout.setVisibility(View.GONE);

                diaryCommentViewHolder1.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = SPUtils.getUserId();

                        if (TextUtils.isEmpty(userId)) {
                            new LoginUtils(mActivity).login(mActivity);
                            return;
                        }

                        // Each tap uses its own CommentUtils, so results reach the row that was
                        // tapped.
                        final CommentUtils commentUtils = new CommentUtils(mActivity);
                        commentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void fail(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    CustomToask.showToast(response);
                                } else {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                }
                            }

                            @Override
                            public void zanSuccess() {
                                CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                // The change is made on the bean held in mDiaryComments, so it
                                // survives recycling of this row.
                                dataBean.praisenum++;
                                dataBean.ispraise = !dataBean.ispraise;
                                setPraiseUI(diaryCommentViewHolder1, dataBean.praisenum, dataBean.ispraise);
                            }

                            @Override
                            public void cancelZanSuccess() {
                                CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                dataBean.praisenum--;
                                dataBean.ispraise = !dataBean.ispraise;
                                setPraiseUI(diaryCommentViewHolder1, dataBean.praisenum, dataBean.ispraise);
                            }

                            @Override
                            public void addSuccess(String commentid, String addtime) {
                            }

                            @Override
                            public void replySuccess(String commentid, String addtime) {
                            }
                        });

                        // Sends the like state as it stood before the tap, exactly as in the
                        // pinned row.
                        commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                    }
                });

                // The cast requires dataBean.childcomment to be an ArrayList at runtime; any other
                // List type throws ClassCastException here.
                DiaryCommentReplyAdapter adapter1 = new DiaryCommentReplyAdapter(mActivity, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                adapter1.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        // Reports the comment's list index together with the reply's index in the
                        // reply list.
                        mOnItemClickListener.onReplyClick(commentPos, pos);
                    }
                });

                int mReplyNu = 0;
                mReplyNu = dataBean.replynum;
                // The arrow and the reply block are shown or hidden together, based on replynum.
                if (mReplyNu > 0) {
                    diaryCommentViewHolder1.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder1.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder1.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder1.llChildCommentLayout.setVisibility(View.GONE);
                }

                diaryCommentViewHolder1.listview.setAdapter(adapter1);

                // More than two replies adds the link to the full reply screen, with the same text
                // rule as the pinned row.
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder1.more_reply.setText(mActivity.getString(R.string.look_all) + dataBean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCommentViewHolder1.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder1.more_reply.setVisibility(View.GONE);
                }

                diaryCommentViewHolder1.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", dataBean.commentid);
                        intent.putExtra("userid", dataBean.userid);
                        intent.putExtra("userimg", dataBean.userimg);
                        intent.putExtra("username", dataBean.username);
                        intent.putExtra("addtime", dataBean.addtime);
                        intent.putExtra("content", dataBean.content);
                        intent.putExtra("praisenum", dataBean.praisenum);
                        intent.putExtra("ispraise", dataBean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder1.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comment taps report the index into mDiaryComments, not the adapter
                        // position.
                        mOnItemClickListener.onClick(commentPos);
                    }
                });

                diaryCommentViewHolder1.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(commentPos);
                        return true;
                    }
                });
                break;
            case 5:
                FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer row is always present; only its text is shown or hidden.
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A count of zero or less shows blank text, and the icon is the liked or not-liked mipmap
     * depending on ispraise.
     */
    private void setPraiseUI(DiaryCommentViewHolder bean, int praisenum, boolean ispraise) {
        if (praisenum > 0) {
            bean.zan_num.setText(String.valueOf(praisenum));
        } else {
            bean.zan_num.setText("");
        }

        bean.zan_img.setImageDrawable(ispraise ? mActivity.getResources().getDrawable(R.mipmap.comment_zaned)
                : mActivity.getResources().getDrawable(R.mipmap.comment_zan));
    }

    private void setCareUI(TextView head_follow) {
        // Draws the follow button from mIsCare, so mIsCare must be updated before this call.
        UIUtils.setCareUI(mIsCare, head_follow);
    }

    @Override
    public int getItemCount() {
        // getItemCount returns totalSize without recounting, so it is correct only after initData
        // and any setCommentList call.
        return totalSize;
    }

    public class DiaryBurstViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;

        public DiaryBurstViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Author header views; the adapter hides user_layout when the author is the signed-in user.
     */
    public class DiaryAuthorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_layout)
        RelativeLayout user_layout;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.carenum)
        TextView carenum;
        @Bind(R.id.tv_care)
        TextView care;

        public DiaryAuthorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Single placeholder view shown for the empty-comment row, which the adapter hides and
     * shrinks.
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;

        public DiaryEmptyCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by the pinned comment row and ordinary comment rows; each bind resets titles, medal,
     * like state, the reply adapter and every click listener.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_layout)
        RelativeLayout title_layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.total_layout)
        LinearLayout total_layout;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.arrow)
        ImageView arrow;
        @Bind(R.id.zan_layout)
        LinearLayout zan_layout;
        @Bind(R.id.zan_img)
        ImageView zan_img;
        @Bind(R.id.zan_num)
        TextView zan_num;
        @Bind(R.id.listview)
        ListViewOnScrollView listview;
        @Bind(R.id.more_reply)
        TextView more_reply;
        @Bind(R.id.child_comment_layout)
        LinearLayout llChildCommentLayout;

        public DiaryCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Closing row whose no_more text follows isFooterVisible.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
