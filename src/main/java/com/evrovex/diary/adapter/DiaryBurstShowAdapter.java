/*
 * Drives one RecyclerView that lays out a diary detail page as a single list: the diary picture
 * cut into slices, a promotion row, the author header, a taste strip, an optional current comment,
 * the loaded comments or an empty-comment row, and a related-diaries grid. The constructor slices
 * the picture and fixes the count of rows before the comments. The host then fills fields through
 * the setters; the comment and related setters recompute totalSize, which getItemCount returns.
 * getItemViewType and onBindViewHolder both place rows by offset from the slice count. Taps open
 * activities directly or go to the host's OnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AllCommentActivity;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.listener.OnDoubleClickListener;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.entity.BannerListBean;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCurrentCommentEntity;
import com.evrovex.diary.network.entity.GradeBean;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.RelatedDiaryEntity;
import com.evrovex.diary.network.entity.SquaryDiaryDetailEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.GoodView;
import com.evrovex.diary.widget.ListViewOnScrollView;
import com.evrovex.diary.widget.ReleteItemsDecoration;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.AchieveDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryBurstShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inflates layouts, starts activities and supplies strings for every row; onDestroy sets it to
     * null, so no row may be bound after that.
     */
    private Activity mActivity;
    /**
     * Pixel size of the whole diary picture and its base URL; a width or height of zero or less
     * makes initData show the picture as one uncropped row.
     */
    private int mDiaryWidth;
    private int mDiaryHeight;
    private String mDiaryUrl;
    /**
     * One URL per picture slice, filled once by initData. Its size n fixes where each later row
     * starts: promotion at n, author at n+1, taste at n+2.
     */
    private List<String> mDiaryUrlList = new ArrayList<>();
    /**
     * Loaded comments; setCommentList and resetCommentList clear and refill this same list.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();
    /**
     * Holds the highlighted current comment. Only element 0 is ever shown, and a non-empty list
     * puts one extra row at n+3.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();
    /**
     * Related diaries, cleared and refilled by setRelatedDiaryList; RelatedDiaryAdapter is given
     * this list instance when it is created.
     */
    private ArrayList<RelatedDiaryEntity.DataBean> mRelatedDiaryList = new ArrayList<>();
    private List<SquaryDiaryDetailEntity.DataBean.UserHor> mUserHor;
    private List<SquaryDiaryDetailEntity.DataBean.TasteBean> mTasteList;
    private List<BannerListBean> mBannerListBeans;
    /**
     * Used by the current-comment row's praise button. Ordinary comment rows create their own
     * CommentUtils on each tap.
     */
    private CommentUtils mCommentUtils;
    /**
     * Sends follow and unfollow requests from the author header; its listener is set again on
     * every tap.
     */
    private CareUtils mCareUtils;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Achievement grade of the author; a non-null grade name makes the header show a badge that
     * opens AchieveDialog.
     */
    private GradeBean mGrade;

    /**
     * Item count returned by getItemCount. setCommentList and setCurrentCommentList recompute it
     * from noCommentSize, and setRelatedDiaryList adds one to it. After comment data changes they
     * therefore run in that order.
     */
    private int totalSize;
    /**
     * Rows before any comment: slices plus promotion, author and taste, which is n + 3.
     */
    private int noCommentSize;

    /**
     * On-screen heights of a full slice and of the shorter last slice, scaled to the screen width
     * by initData.
     */
    private int mItemHeight;
    private int mEndItemHeight;
    /**
     * Height in source pixels of each slice cut from the diary picture.
     */
    private final int PIC_ITEM_HEIGHT = 375;
    /**
     * Values shown in the author header or passed to other screens; the host sets them before the
     * rows are bound.
     */
    private String mDiaryid;
    private String mRenderimg;
    /**
     * mUserid is only passed to AllCommentActivity; the header's profile link and follow button
     * use mUserId.
     */
    private String mUserid;
    private String mTime;
    private String mUserImg;
    private String mUserId;
    private String mUserName;
    private String mTitle;
    private String mContent;
    /**
     * mHotNum is the number of hot comments at the top of mDiaryComments and decides where the hot
     * and all-comments headers go; mTotalNum is the full count shown in those headers and links.
     */
    private int mHotNum;
    private int mTotalNum;
    /**
     * Follower count and whether the viewer already follows the author; a successful follow
     * request flips mIsCare and moves mCareNum by one.
     */
    private int mCareNum;
    private boolean mIsCare;
    /**
     * Receives the praised icon from setPraiseUI whenever a praised comment is drawn.
     */
    private GoodView mGoodView;
    /**
     * Child adapters, created the first time their row is bound and reused afterwards; onDestroy
     * passes on to them.
     */
    private RelatedDiaryAdapter mRelatedDiaryAdapter;
    private SquareTasteAdapter mSquareTasteAdapter;

    /**
     * Stores the picture geometry and the helper objects, then slices the picture through
     * initData. Everything else arrives through the setters before the list is shown.
     */
    public DiaryBurstShowAdapter(Activity activity, int diaryWidth, int diaryHeight, String diaryUrl) {
        mActivity = activity;
        mDiaryWidth = diaryWidth;
        mDiaryHeight = diaryHeight;
        mDiaryUrl = diaryUrl;
        mCommentUtils = new CommentUtils(activity);
        mCareUtils = new CareUtils(activity);
        mGoodView = new GoodView(activity);

        initData();
    }

    /**
     * Receives comment taps, reply taps, long presses and double taps on the picture.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * This setter and the ones below only store values and never call notify, so rows already
     * bound keep the old values until they are bound again.
     */
    public void setDiaryId(String diaryid) {
        mDiaryid = diaryid;
    }

    public void setRenderimg(String renderimg) {
        mRenderimg = renderimg;
    }

    public void setUserid(String userid) {
        mUserid = userid;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setUserImg(String img) {
        mUserImg = img;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setHotNum(int hotNum) {
        mHotNum = hotNum;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    public void setCareNum(int careNum) {
        mCareNum = careNum;
    }

    public void setmGrade(GradeBean grade) {
        this.mGrade = grade;
    }

    /**
     * Only the first entry's img is shown as the author's medal.
     */
    public void setUserHor(List<SquaryDiaryDetailEntity.DataBean.UserHor> userHors) {
        mUserHor = userHors;
    }

    /**
     * The taste row is hidden when this list is null or empty.
     */
    public void setTasteList(List<SquaryDiaryDetailEntity.DataBean.TasteBean> tasteList) {
        mTasteList = tasteList;
    }

    /**
     * Only the first banner is shown and opened by the promotion row; a null or empty list hides
     * the row.
     */
    public void setBannerListBeans(List<BannerListBean> bannerListBeans) {
        mBannerListBeans = bannerListBeans;
    }

    public void setIsCare(boolean isCare) {
        mIsCare = isCare;
    }

    /**
     * Replaces the comments and recomputes totalSize as noCommentSize plus one row per comment, or
     * plus one empty-comment row when there are none. Example with 3 slices (noCommentSize 6): 4
     * comments give 10, none give 7. Rows for a current comment or related diaries counted earlier
     * are dropped, so setCurrentCommentList and setRelatedDiaryList must follow.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> data) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        mDiaryComments.addAll(data);
        if (mDiaryComments.size() > 0) {
            totalSize = noCommentSize + mDiaryComments.size();
        } else {
            totalSize = noCommentSize + 1;
        }
    }

    /**
     * Refills the comments but leaves totalSize alone, so positions line up with the new list only
     * while its length matches the old one.
     */
    public void resetCommentList(ArrayList<DiaryCommentEntity.DataBean> data) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        mDiaryComments.addAll(data);
    }

    /**
     * Recomputes totalSize from mDiaryComments, so setCommentList must run first. A non-empty list
     * adds one current-comment row (6 + 4 + 1 = 11 in the example above). An empty one gives
     * noCommentSize plus the comments, or plus one empty row when there are none.
     */
    public void setCurrentCommentList(ArrayList<DiaryCurrentCommentEntity.DataBean> data) {
        if (mCurrentCommentList != null) {
            mCurrentCommentList.clear();
        }
        if (data.size() > 0) {
            mCurrentCommentList.addAll(data);
            totalSize = noCommentSize + mDiaryComments.size() + 1;
        } else {
            totalSize = noCommentSize + Math.max(mDiaryComments.size(), 1);
        }
    }

    /**
     * Like resetCommentList: the list changes but the item count does not.
     */
    public void resetCurrentCommentList(ArrayList<DiaryCurrentCommentEntity.DataBean> data) {
        if (mCurrentCommentList != null) {
            mCurrentCommentList.clear();
        }
        mCurrentCommentList.addAll(data);
    }

    /**
     * Adds one row for the related grid to the current totalSize instead of recomputing it, so it
     * runs once after each setCommentList or setCurrentCommentList.
     */
    public void setRelatedDiaryList(ArrayList<RelatedDiaryEntity.DataBean> data) {
        if (mRelatedDiaryList != null) {
            mRelatedDiaryList.clear();
        }
        mRelatedDiaryList.addAll(data);
        if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
            totalSize = totalSize + 1;
        }
    }

    /**
     * Decides whether the VIP badge is shown in the author header.
     */
    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Returns noCommentSize + 1, which is n + 4; with 3 slices that is 7.
     */
    public int getLookPosition() {
        return noCommentSize + 1;
    }

    /**
     * Cuts the picture into slices of PIC_ITEM_HEIGHT source pixels and records their URLs and
     * on-screen heights. Example: a 750x1000 picture gives 1000 / 375 = 2 full slices at offsets 0
     * and 375 and a 250-pixel slice at offset 750. That makes n = 3, noCommentSize = 6 and
     * totalSize = 7, the extra row being the empty-comment row.
     */
    private void initData() {
        // Without a usable size the whole picture becomes one row with no crop parameters.
        if (mDiaryHeight > 0 && mDiaryWidth > 0) {
            int extra = mDiaryHeight / PIC_ITEM_HEIGHT;
            for (int i = 0; i < extra; i++) {
                // Each full slice appends to the base URL the result of getNewCorpParams, built
                // from the picture width, the slice height and i * 375 as its offset.
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, PIC_ITEM_HEIGHT, 0,
                        PIC_ITEM_HEIGHT * i, DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
            }
            // The remainder becomes a shorter last slice. When the height divides evenly there is
            // no such slice.
            int end = mDiaryHeight % PIC_ITEM_HEIGHT;
            if (end > 0) {
                String url = mDiaryUrl + QiniuUtils.getNewCorpParams(mDiaryWidth, end, 0,
                        (mDiaryHeight - end), DiaryApplication.mImgParam);
                mDiaryUrlList.add(url);
                mEndItemHeight = end;
            }

            noCommentSize = mDiaryUrlList.size() + 1 + 1 + 1;//推广 + 作者 + 口味列表
            totalSize = noCommentSize + 1; //+ 空评论
            // Scales a 375-pixel slice to the screen width: a 750-wide picture on a 1080-pixel
            // screen gives 1080 / (750 / 375) = 540.
            mItemHeight = (int) (DiaryApplication.getWidth() / (mDiaryWidth / (float)PIC_ITEM_HEIGHT));
            // Same scaling for the last slice: 1080 / (750 / 250) = 360. With no remainder
            // mEndItemHeight is 0, the float division gives infinity and the result is 0, which
            // onBindViewHolder reads as having no short slice.
            mEndItemHeight = (int) (DiaryApplication.getWidth() / ((float)mDiaryWidth / mEndItemHeight));
        } else {
            // The single row uses the URL unchanged; mItemHeight and mEndItemHeight stay 0, and
            // binding falls back to match_parent and wrap_content.
            mDiaryUrlList.add(mDiaryUrl);
            noCommentSize = mDiaryUrlList.size() + 1 + 1 + 1;
            totalSize = noCommentSize + 1;
        }
    }

    public int getNoCommentSize() {
        return noCommentSize;
    }

    /**
     * Maps a position to a row type by its offset from n = mDiaryUrlList.size(): 0 picture slice
     * below n, 7 promotion at n, 1 author at n+1, 6 taste at n+2. With no comments, n+3 is the
     * empty row (2) and later positions the related grid (5). Otherwise n+3 is the current comment
     * (3) when one is loaded, the last position is the related grid (5) when related diaries
     * exist, and every other position is a comment (4). Example: n = 3, a current comment, 2
     * comments and related diaries give totalSize 10, so 6 is type 3, 7 and 8 are type 4 and 9 is
     * type 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryUrlList.size()) {
            return 0; //动态大图
        } else if (position == mDiaryUrlList.size()) {
            return 7;//sign promotion
        } else if (position == mDiaryUrlList.size() + 1) {
            return 1; //作者部分
        } else if (position == mDiaryUrlList.size() + 2) {
            return 6; //tastList
        } else if (mDiaryComments == null || mDiaryComments.size() == 0) {
            if (position == mDiaryUrlList.size() + 3) {
                return 2; //空评论
            } else {
                return 5; //相关动态
            }
        } else if (mCurrentCommentList != null && mCurrentCommentList.size() > 0 && position == mDiaryUrlList.size() + 3){
            return 3; //当前评论
        } else if (mRelatedDiaryList.size() > 0) {
            // Depends on totalSize already counting the related row, so only the final position
            // becomes the grid.
            if (position < totalSize - 1) {
                return 4; //评论
            } else {
                return 5; //相关动态
            }
        }else {
            return 4; //评论
        }
    }

    /**
     * Inflates one layout per row type. Types 3 and 4 share square_diary_comment and the same
     * holder class, and an unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder views = null;
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_burst_show, parent, false);
                views = new DiaryBurstViewHolder(view1);
                break;
            case 1:
                View view = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_head, parent, false);
                views = new DiaryAuthorViewHolder(view);
                break;
            case 2:
                View view2 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_empty_comment, parent, false);
                views = new DiaryEmptyCommentViewHolder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_comment, parent, false);
                views = new DiaryCommentViewHolder(view3);
                break;
            case 4:
                View view4 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_comment, parent, false);
                views = new DiaryCommentViewHolder(view4);
                break;
            case 5:
                View view5 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_related_diary_layout, parent, false);
                views = new RelatedDiaryViewHolder(view5);
                break;
            case 6:
                View view6 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_taste, parent, false);
                views = new TasteViewHolder(view6);
                break;
            case 7:
                View view7 = LayoutInflater.from(mActivity).inflate(R.layout
                        .square_diary_promotion, parent, false);
                views = new BannerViewHolder(view7);
                break;
        }
        return views;
    }

    /**
     * Switches on getItemViewType again rather than on the holder class, so a position must still
     * map to the type its holder was created for. Each case sets visibility, text and listeners
     * again, because holders are reused for other positions.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                DiaryBurstViewHolder diaryBurstViewHolder = (DiaryBurstViewHolder)holder;
                // Slice positions equal slice indexes, because the slices come first in the list.
                String url = mDiaryUrlList.get(position);
                // The PIC_ITEM_HEIGHT given here is replaced below by a height scaled to the
                // screen.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, PIC_ITEM_HEIGHT);
                lp.width = DiaryApplication.getWidth();

                // Only the last slice takes the shorter height, and only when the picture had a
                // remainder.
                if (position == mDiaryUrlList.size() - 1 && mEndItemHeight > 0) {
                    lp.height = mEndItemHeight;
                } else {
                    lp.height = mItemHeight;
                }

                // An image without a usable size shows at its natural height, replacing the sizes
                // set above.
                if (mDiaryHeight <= 0 || mDiaryWidth <= 0) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                lp.topMargin = 0;
                diaryBurstViewHolder.imageView.setLayoutParams(lp);
                // The placeholder is set before the load, so a reused row does not keep showing
                // the slice it held before.
                diaryBurstViewHolder.imageView.setImageResource(R.mipmap.diary_placeholder);
                // FIT_XY stretches the image to the box computed above, which already has the
                // slice's aspect ratio, so each slice fills its box exactly.
                diaryBurstViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mActivity)
                        .load(url)
                        .into(diaryBurstViewHolder.imageView);
                // A double tap on any slice reaches the host as doubleClick.
                diaryBurstViewHolder.imageView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.doubleClick();
                        }
                    }
                }));
                break;
            case 1:
                // Author header: avatar, title, content, VIP badge, time, name, medal, grade
                // badge, follower count and follow button, all taken from the adapter's fields.
                final DiaryAuthorViewHolder diaryAuthorViewHolder = (DiaryAuthorViewHolder) holder;
                diaryAuthorViewHolder.user_layout.setVisibility(View.VISIBLE);
                ImageUtils.showAvatar(mActivity, mUserImg, diaryAuthorViewHolder.user_img);// 联网加载网络图片
                diaryAuthorViewHolder.mTitleTv.setText(mTitle);
                diaryAuthorViewHolder.mContentTv.setText(mContent);
                if (isVip) {
                    diaryAuthorViewHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    diaryAuthorViewHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                diaryAuthorViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", mUserId);
                        mActivity.startActivity(intent);
                    }
                });
                diaryAuthorViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp(mTime)));
                diaryAuthorViewHolder.username.setText(mUserName);
                // Only the first medal is shown; nothing is loaded when the list is null or empty.
                if (mUserHor != null && mUserHor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, mUserHor.get(0).img,
                            diaryAuthorViewHolder.medal_img, false);//勋章
                }
                // The badge appears only for a grade that has a name; grades whose cate is "sign"
                // get sign_bg and all others get achieve_bg.
                if (null != mGrade) {
                    if (null != mGrade.getGradeName()) {
                        diaryAuthorViewHolder.mAchieveText.setVisibility(View.VISIBLE);
                        diaryAuthorViewHolder.mAchieveText.setText(mGrade.getGradeName());
                        diaryAuthorViewHolder.mAchieveText.setBackgroundResource(TextUtils.equals("sign", mGrade.getCate()) ? R.drawable.sign_bg : R.drawable.achieve_bg);
                        diaryAuthorViewHolder.mAchieveText.setOnClickListener(view -> {
                            // The dialog needs a support FragmentManager, so a tap in any other
                            // kind of activity does nothing.
                            if (mActivity instanceof FragmentActivity) {
                                AchieveDialog.newInstance(mGrade).show(((FragmentActivity) mActivity).getSupportFragmentManager());
                            }
                        });
                    } else {
                        diaryAuthorViewHolder.mAchieveText.setVisibility(View.GONE);
                    }
                } else {
                    diaryAuthorViewHolder.mAchieveText.setVisibility(View.GONE);
                }
                // The follower line is the count followed by the care string, e.g. 12 followed by
                // that text.
                diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));

                setCareUI(diaryAuthorViewHolder.care);
                diaryAuthorViewHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A signed-out viewer is sent to login, and the author cannot follow
                        // themselves (mUserId equals the stored user id).
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mActivity).login(mActivity);
                        } else if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                            CustomToask.showToast(mActivity.getString(R.string.cannot_care_self));
                        } else {
                            // The follow statistic is recorded only when starting to follow, not
                            // when unfollowing.
                            if (!mIsCare) {
                                StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY,
                                        StaticForUtil.CATE_DIARY,
                                        mDiaryid,
                                        StaticForUtil.ACTION_FOLLOW);
                            }
                            // The listener is set again on each tap, so its callbacks update this
                            // header holder.
                            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {

                                @Override
                                public void onSuccess(boolean care) {
                                    // mIsCare is flipped here rather than taken from the care
                                    // argument, and the count moves with it: 12 followers become
                                    // 13 after a follow and 11 after an unfollow.
                                    mIsCare = !mIsCare;
                                    if (mIsCare) {
                                        mCareNum++;
                                    } else {
                                        mCareNum--;
                                    }
                                    setCareUI(diaryAuthorViewHolder.care);
                                    // The host is told the new state only when it is a
                                    // SquareDiaryActivity.
                                    if (mActivity instanceof SquareDiaryActivity) {
                                        ((SquareDiaryActivity)mActivity).setCare(care);
                                    }
                                    diaryAuthorViewHolder.carenum.setText(mCareNum + mActivity.getString(R.string.care));
                                    CustomToask.showToast(mIsCare ?
                                            mActivity.getString(R.string.care_success) : mActivity.getString(R.string.cancel_care_success));
                                }

                                @Override
                                public void onFail(String msg) {
                                    if (mActivity instanceof SquareDiaryActivity) {
                                        ((SquareDiaryActivity)mActivity).setCare(false);
                                    }
                                    // Without a server message the toast depends on mIsCare, which
                                    // still holds the state from before the tap, so true means the
                                    // unfollow failed.
                                    if (TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(mIsCare ?
                                                mActivity.getString(R.string.cancel_care_fail) : mActivity.getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    CustomToask.showToast(mIsCare ? mActivity.getString(R.string.cancel_care_fail) : mActivity.getString(R.string.care_fail));
                                }
                            });
                            // mIsCare is sent as it was before the tap; the success callback flips
                            // it afterwards.
                            mCareUtils.requestCare(mActivity, mUserId, mIsCare);
                        }
                    }
                });
                break;
            case 7: {
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // Only the first banner is used; a tap builds a JumpItem from it with webtype "0"
                // and hands it to Utils.jumpActivity.
                if (null != mBannerListBeans && mBannerListBeans.size() > 0) {
                    bannerViewHolder.mItemView.setVisibility(View.VISIBLE);
                    bannerViewHolder.mPromotionTitleTv.setText(mBannerListBeans.get(0).getTitle());
                    bannerViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JumpItem item = new JumpItem();
                            item.setCate(mBannerListBeans.get(0).getCate());
                            item.setJumpid(mBannerListBeans.get(0).getId());
                            item.setWebtype("0");
                            item.setShowtype(mBannerListBeans.get(0).getShowType());
                            item.setTitle(mBannerListBeans.get(0).getTitle());
                            Utils.jumpActivity(mActivity, item);
                        }
                    });
                } else {
                    bannerViewHolder.mItemView.setVisibility(View.GONE);
                }
                break;
            }
            case 2:
                // The empty-comment row has no data to fill.
                final DiaryEmptyCommentViewHolder diaryEmptyCommentViewHolder = (DiaryEmptyCommentViewHolder)holder;
                break;
            case 3:
                // Current-comment row: always shows element 0 of mCurrentCommentList under the
                // current-comment title and without totals. getItemViewType creates this row only
                // when that list is non-empty.
                final DiaryCommentViewHolder diaryCurrentCommentViewHolder = (DiaryCommentViewHolder) holder;
                final DiaryCurrentCommentEntity.DataBean dataCurrentCommentBean = mCurrentCommentList.get(0);
                ImageUtils.showAvatar(mActivity,dataCurrentCommentBean.userimg, diaryCurrentCommentViewHolder.user_img);// 联网加载网络图片
                if (dataCurrentCommentBean.isVip()) {
                    diaryCurrentCommentViewHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    diaryCurrentCommentViewHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                diaryCurrentCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataCurrentCommentBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCurrentCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataCurrentCommentBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCurrentCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(
                        mCurrentCommentList.get(0).addtime)));
                diaryCurrentCommentViewHolder.username.setText(mCurrentCommentList.get(0).username);
                // The plain text is set first, so the comment stays readable when the atuser parse
                // below fails.
                diaryCurrentCommentViewHolder.comment.setText(mCurrentCommentList.get(0).content);
                // LinkMovementMethod lets the ClickableSpans added below receive taps.
                diaryCurrentCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                // atuser holds a JSON object from user id to display name; each name found in the
                // text becomes a link to that user's profile.
                if (!TextUtils.isEmpty(mCurrentCommentList.get(0).atuser)) {
                    final List<String> keyList = new ArrayList<>();//存key
                    final List<String> valueList = new ArrayList<>();//存value
                    String commentText = mCurrentCommentList.get(0).content;
                    SpannableString spannableString = new SpannableString(commentText);
                    try {
                        JSONObject jsonObject = new JSONObject(mCurrentCommentList.get(0).atuser);
                        // Keys and values are collected in JSONObject iteration order, and the
                        // text is searched in that same order from a start that only moves
                        // forward, so the names must occur in the text in that order.
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            keyList.add(key);
                            valueList.add(jsonObject.getString(key));
                        }

                        int start = 0;
                        for (int i = 0; i < keyList.size(); i++) {
                            // Names missing from the text are skipped; contains checks the whole
                            // text, not only the part after start.
                            if (!commentText.contains(valueList.get(i))) {
                                continue;
                            }

                            int length = valueList.get(i).length();
                            // start moves back one character, so the span also covers the
                            // character before the name. A name not found after start, or found at
                            // index 0, makes start negative and stops the linking. Example: in "hi
                            // @Ann and @Bo" with Ann then Bo, Ann is at 4, so start is 3 and the
                            // span covers 3 to 7 ("@Ann"). The search resumes at 8, and Bo then
                            // gives 12 to 15.
                            start = commentText.indexOf(valueList.get(i), start) - 1;
                            if (start < 0) {
                                break;
                            }

                            int finalI = i;
                            int finalStart = start;
                            // The click span opens the profile of the user id paired with this
                            // name.
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalI));
                                    mActivity.startActivity(intent);
                                }
                            }, finalStart, finalStart + length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // The second span colours the link with diary_text68 and turns off the
                            // underline.
                            spannableString.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mActivity.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            }, finalStart, finalStart + length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // Continues the search one character past the end of this span.
                            start = finalStart + length + 2;
                        }
                        diaryCurrentCommentViewHolder.comment.setText(spannableString);

                    } catch (JSONException e) {
                        // On a JSON error the plain text set above stays in place.
                        e.printStackTrace();
                    }
                }

                // An empty URL is passed when there is no medal, so the medal view gets a load
                // call on every bind.
                if (mCurrentCommentList.get(0).userhor != null && mCurrentCommentList.get(0).userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, mCurrentCommentList.get(0).userhor.get(0).img,
                            diaryCurrentCommentViewHolder.medal_img, false);//勋章
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "",
                            diaryCurrentCommentViewHolder.medal_img, false);//勋章
                }

                // Count and icon come from the bean; the praise callbacks update the bean, so
                // binding the row again shows the new state.
                setPraiseUI(diaryCurrentCommentViewHolder, dataCurrentCommentBean.praisenum,
                        dataCurrentCommentBean.ispraise);
                diaryCurrentCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                diaryCurrentCommentViewHolder.title.setText(mActivity.getString(R.string.current_comment));
                diaryCurrentCommentViewHolder.total_layout.setVisibility(View.GONE);
                diaryCurrentCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mActivity).login(mActivity);
                        } else {
                            // There is only one current-comment row, so the shared mCommentUtils
                            // has its listener replaced on each tap.
                            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void addSuccess(String commentid, String userName) {

                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    // A praise adds one and flips ispraise; a cancel subtracts one
                                    // and flips it back.
                                    dataCurrentCommentBean.praisenum++;
                                    dataCurrentCommentBean.ispraise = !dataCurrentCommentBean.ispraise;
                                    setPraiseUI(diaryCurrentCommentViewHolder, dataCurrentCommentBean.praisenum,
                                            dataCurrentCommentBean.ispraise);
                                }

                                @Override
                                public void replySuccess(String username, String addtime) {

                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    dataCurrentCommentBean.praisenum--;
                                    dataCurrentCommentBean.ispraise = !dataCurrentCommentBean.ispraise;
                                    setPraiseUI(diaryCurrentCommentViewHolder, dataCurrentCommentBean.praisenum,
                                            dataCurrentCommentBean.ispraise);
                                }

                                @Override
                                public void fail(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(msg);
                                    } else {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    }
                                }
                            });
                            // Sends the current ispraise, 1 when already praised; the callbacks
                            // flip it once the request succeeds.
                            mCommentUtils.zanComment(mCurrentCommentList.get(0).commentid,
                                    dataCurrentCommentBean.ispraise ? 1 : 0);
                        }
                    }
                });

                // Child replies are copied into DiaryCommentEntity child beans, with "" as the
                // sixth argument, so DiaryCommentReplyAdapter can show them like ordinary replies.
                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> currentCommentList = new ArrayList<>();
                if (dataCurrentCommentBean.childcomment != null && dataCurrentCommentBean.childcomment.size() > 0) {
                    for (int i = 0; i < dataCurrentCommentBean.childcomment.size(); i++) {
                        DiaryCurrentCommentEntity.DataBean.ChildcommentBean childcommentBean = dataCurrentCommentBean
                                .childcomment.get(i);
                        currentCommentList.add(new DiaryCommentEntity.DataBean.ChildcommentBean(
                                childcommentBean.addtime, childcommentBean.commentid, childcommentBean.content,
                                childcommentBean.repuserid, childcommentBean.repusername, "", childcommentBean.userid,
                                childcommentBean.username, childcommentBean.atuser));
                    }
                }

                final DiaryCommentReplyAdapter replyCurrentCommentAdapter = new DiaryCommentReplyAdapter(mActivity,
                        currentCommentList);
                replyCurrentCommentAdapter
                        .setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Replies of the current comment always report comment position 0.
                                mOnItemClickListener.onCurrentReplyClick(0, position);
                            }
                        });
                // The reply block is hidden only for a non-null empty reply list; a null list
                // leaves it visible.
                if (dataCurrentCommentBean.childcomment != null && dataCurrentCommentBean.childcomment.size() == 0) {
                    diaryCurrentCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                } else {
                    diaryCurrentCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                }
                if (mCurrentCommentList.get(0).replynum > 0) {
                    diaryCurrentCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    diaryCurrentCommentViewHolder.arrow.setVisibility(View.GONE);
                }
                diaryCurrentCommentViewHolder.listview.setAdapter(replyCurrentCommentAdapter);

                // The more-replies link appears above two replies; 5 replies show look_all, then
                // 5, then num_reply.
                if (mCurrentCommentList.get(0).replynum > 2) {
                    diaryCurrentCommentViewHolder.more_reply.setText(mActivity.getString(R
                            .string.look_all) + dataCurrentCommentBean.replynum + mActivity.getString(R.string
                            .num_reply));
                    diaryCurrentCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCurrentCommentViewHolder.more_reply.setVisibility(View.GONE);
                }
                // Opens the reply screen with this comment's fields as extras.
                diaryCurrentCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", dataCurrentCommentBean.commentid);
                        intent.putExtra("userid", dataCurrentCommentBean.userid);
                        intent.putExtra("userimg", dataCurrentCommentBean.userimg);
                        intent.putExtra("username", dataCurrentCommentBean.username);
                        intent.putExtra("addtime", dataCurrentCommentBean.addtime);
                        intent.putExtra("content", dataCurrentCommentBean.content);
                        intent.putExtra("praisenum", dataCurrentCommentBean.praisenum);
                        intent.putExtra("ispraise", dataCurrentCommentBean.ispraise);
                        mActivity.startActivity(intent);
                    }
                });

                // A tap or long press on the current comment reports position 0; returning true
                // marks the long press as handled.
                diaryCurrentCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onCurrentClick(0);
                    }
                });

                diaryCurrentCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(0);
                        return true;
                    }
                });
                break;
            case 4:
                // Index into mDiaryComments: the position minus the slices, minus the three fixed
                // rows, minus one more when a current comment is shown. Example: n = 3 with a
                // current comment, position 7 gives 7 - 3 - 3 - 1 = 0.
                int commentPosition = position - mDiaryUrlList.size() - 3 - Math.min(mCurrentCommentList.size(), 1);
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(commentPosition);
                ImageUtils.showAvatar(mActivity,dataBean.userimg, diaryCommentViewHolder.user_img);// 联网加载网络图片
                if (dataBean.isVip()) {
                    diaryCommentViewHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mActivity.startActivity(intent);
                    }
                });
                // Comment times go through Utils.getTimeStamp2, whereas the author header uses
                // getTimeStamp.
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                diaryCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                // Same at-user linking as in the current-comment row, applied to this comment's
                // text and atuser.
                if (!TextUtils.isEmpty(dataBean.atuser)) {
                    final List<String> keyList = new ArrayList<>();//存key
                    final List<String> valueList = new ArrayList<>();//存value
                    String commentText = dataBean.content;
                    SpannableString spannableString = new SpannableString(commentText);
                    try {
                        JSONObject jsonObject = new JSONObject(dataBean.atuser);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            keyList.add(key);
                            valueList.add(jsonObject.getString(key));
                        }

                        int start = 0;
                        for (int i = 0; i < keyList.size(); i++) {
                            if (!commentText.contains(valueList.get(i))) {
                                continue;
                            }

                            int length = valueList.get(i).length();
                            start = commentText.indexOf(valueList.get(i), start) - 1;
                            if (start < 0) {
                                break;
                            }

                            int finalI = i;
                            int finalStart = start;
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalI));
                                    mActivity.startActivity(intent);
                                }
                            }, finalStart, finalStart + length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mActivity.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            }, finalStart, finalStart + length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            start = finalStart + length + 2;
                        }
                        diaryCommentViewHolder.comment.setText(spannableString);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // As in the current-comment row, an empty URL is passed when the commenter has no
                // medal.
                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mActivity, dataBean.userhor.get(0).img,
                            diaryCommentViewHolder.medal_img, false);//勋章
                } else {
                    ImageUtils.showImgNoDefaultImg(mActivity, "",
                            diaryCommentViewHolder.medal_img, false);//勋章
                }

                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                // The first comment row opens the hot section when mHotNum > 0, and the row
                // mHotNum places later opens the all-comments section with the total. Example: a
                // first comment at 7 with mHotNum 2 puts the hot header on 7 and the all header on
                // 9. With mHotNum 0 both tests point at the same row, and only the all header
                // appears.
                if (position == mDiaryUrlList.size() + 3 + Math.min(mCurrentCommentList.size(), 1) && mHotNum > 0) {
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.hot_comment));
                    diaryCommentViewHolder.hot_num.setText("·" + mHotNum);
                    diaryCommentViewHolder.hot_num.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.total_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.divider.setVisibility(View.VISIBLE);
                } else if (position == mDiaryUrlList.size() + 3 + Math.min(mCurrentCommentList.size(), 1) + mHotNum) {
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.title.setText(mActivity.getString(R.string.all_comment));
                    diaryCommentViewHolder.total.setText(mActivity.getString(R.string.total) +
                            mTotalNum + mActivity.getString(R.string.total_comment));
                    diaryCommentViewHolder.hot_num.setVisibility(View.GONE);
                    diaryCommentViewHolder.total_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.divider.setVisibility(View.GONE);
                } else {
                    diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.divider.setVisibility(View.GONE);
                }

                // This replaces the divider visibility chosen in the branches above: the divider
                // shows only on the last hot comment, the row just before the all-comments header
                // (8 in the example).
                if (position == mDiaryUrlList.size() + 3 + Math.min(mCurrentCommentList.size(), 1) + mHotNum - 1) {
                    diaryCommentViewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.divider.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mActivity).login(mActivity);
                        } else {
                            // Each tap uses its own CommentUtils, so results reach the row that
                            // was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mActivity);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void addSuccess(String commentid, String userName) {

                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.zan_success));
                                    dataBean.praisenum++;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void replySuccess(String username, String addtime) {

                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mActivity.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum--;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void fail(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(msg);
                                    } else {
                                        CustomToask.showToast(mActivity.getString(R.string.zan_fail));
                                    }

                                }
                            });
                            // Uses the same request and flip-on-success rule as the current
                            // comment, but on this comment's bean and holder.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });

                // The child comment list is cast to ArrayList because DiaryCommentReplyAdapter
                // takes that type.
                final DiaryCommentReplyAdapter replyCommentAdapter = new DiaryCommentReplyAdapter(mActivity,
                        (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>)dataBean.childcomment);
                replyCommentAdapter
                        .setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // A reply tap reports the comment index and the reply's index
                                // within that comment.
                                mOnItemClickListener.onReplyClick(commentPosition, position);
                            }
                        });
                int replyNum = dataBean.replynum;
                // Here both the arrow and the reply block follow replynum, so a comment with no
                // replies hides both.
                if (replyNum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }
                // The link to all comments appears on the last loaded comment, and only when more
                // than 3 comments exist in total.
                if (commentPosition == mDiaryComments.size() - 1 && mTotalNum > 3) {
                    diaryCommentViewHolder.look_total_comment.setText(mActivity.getString(R.string.look_all) + mTotalNum +
                            mActivity.getString(R.string.total_comment));
                    diaryCommentViewHolder.look_total_comment.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.look_total_comment.setVisibility(View.GONE);
                }

                // The total header and the bottom link open the same screen with mTotalNum,
                // mDiaryid, mRenderimg and mUserid.
                diaryCommentViewHolder.total_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AllCommentActivity.class);
                        intent.putExtra("total", mTotalNum);
                        intent.putExtra("diaryid", mDiaryid);
                        intent.putExtra("renderimg", mRenderimg);
                        intent.putExtra("userid", mUserid);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.look_total_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AllCommentActivity.class);
                        intent.putExtra("total", mTotalNum);
                        intent.putExtra("diaryid", mDiaryid);
                        intent.putExtra("renderimg", mRenderimg);
                        intent.putExtra("userid", mUserid);
                        mActivity.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.listview.setAdapter(replyCommentAdapter);

                // Same more-replies rule as the current comment: shown only above two replies.
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mActivity.getString(R
                            .string.look_all) + dataBean.replynum + mActivity.getString(R.string.num_reply));
                    diaryCommentViewHolder.more_reply.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.more_reply.setVisibility(View.GONE);
                }
                diaryCommentViewHolder.more_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                // Tap and long press report commentPosition, the index into mDiaryComments.
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(commentPosition);
                    }
                });

                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(commentPosition);
                        return true;
                    }
                });

                // A long press on a reply reports the comment index and reply index; returning
                // true marks the event as handled.
                diaryCommentViewHolder.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChildItemLongClick(commentPosition, position);
                        }
                        return true;
                    }
                });
                break;
            case 5:
                RelatedDiaryViewHolder relatedDiaryViewHolder = (RelatedDiaryViewHolder)holder;
                // A new two-column layout manager is set on every bind, but the spacing decoration
                // is added only when the adapter is first created, so binding again does not stack
                // decorations.
                WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(mActivity, 2);
                relatedDiaryViewHolder.xrecyclerview.setLayoutManager(wrapContentGridLayoutManager);
                if (mRelatedDiaryAdapter == null) {
                    ReleteItemsDecoration spacesItemDecoration = new ReleteItemsDecoration(DensityUtil.dip2px(10));
                    relatedDiaryViewHolder.xrecyclerview.addItemDecoration(spacesItemDecoration);
                    mRelatedDiaryAdapter = new RelatedDiaryAdapter(mActivity, mRelatedDiaryList);
                    relatedDiaryViewHolder.xrecyclerview.setAdapter(mRelatedDiaryAdapter);
                } else {
                    // Later binds only refresh the existing adapter.
                    mRelatedDiaryAdapter.notifyDataSetChanged();
                }
                break;
            case 6: {
                TasteViewHolder tasteViewHolder = (TasteViewHolder)holder;
                // The taste row hides when there is no taste list. Otherwise it builds a
                // horizontal list the same way as the related grid: decoration and adapter once, a
                // refresh on later binds.
                if (null != mTasteList && mTasteList.size() > 0) {
                    tasteViewHolder.root_view.setVisibility(View.VISIBLE);
                    WrapContentLinearLayoutManager mStaggeredGridLayoutManager = new WrapContentLinearLayoutManager(mActivity);
                    mStaggeredGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    tasteViewHolder.recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
                    if (null == mSquareTasteAdapter) {
                        SpacesItemsDecoration spacesItemDecoration = new SpacesItemsDecoration(DensityUtil.dip2px(10));
                        tasteViewHolder.recyclerView.addItemDecoration(spacesItemDecoration);
                        mSquareTasteAdapter = new SquareTasteAdapter(mActivity, mTasteList);
                        tasteViewHolder.recyclerView.setAdapter(mSquareTasteAdapter);
                        mSquareTasteAdapter.setOnItemClickListener(new SquareTasteAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //统计
                                StatisticsUtils.StatisticsFour("tabtaste", mTasteList.get(position).getTid(), 0);
                                // After the statistic, the tapped taste opens through
                                // Utils.jumpActivity with its show cate, tid, show type and title,
                                // and webtype "0".
                                JumpItem item = new JumpItem();
                                item.setCate(mTasteList.get(position).getShowCate());
                                item.setJumpid(mTasteList.get(position).getTid());
                                item.setWebtype("0");
                                item.setShowtype(mTasteList.get(position).getShowType());
                                item.setTitle(mTasteList.get(position).getTitle());
                                Utils.jumpActivity(mActivity, item);
                            }
                        });
                    } else {
                        mSquareTasteAdapter.notifyDataSetChanged();
                    }
                } else {
                    tasteViewHolder.root_view.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Shows the count only when it is positive, so 0 gives empty text, and picks the praised or
     * plain icon; a praised row also passes the praised icon to mGoodView.
     */
    private void setPraiseUI(DiaryCommentViewHolder diaryCommentViewHolder, int praisenum, boolean ispraise) {
        if (praisenum > 0) {
            diaryCommentViewHolder.zan_num.setText(String.valueOf(praisenum));
        } else {
            diaryCommentViewHolder.zan_num.setText("");
        }
        if (ispraise) {
            diaryCommentViewHolder.zan_img.setImageDrawable(mActivity.getResources().getDrawable(
                    R.mipmap.comment_zaned));
            mGoodView.setImage(mActivity.getResources().getDrawable(R.mipmap.comment_zaned));
        } else {
            diaryCommentViewHolder.zan_img.setImageDrawable(mActivity.getResources().getDrawable(
                    R.mipmap.comment_zan));
        }
    }

    /**
     * Delegates to UIUtils with the current mIsCare, so it must run after mIsCare changes.
     */
    private void setCareUI(TextView careB) {
        UIUtils.setCareUI(mIsCare, careB);
    }

    /**
     * Returns totalSize as last set by initData and the setters; the lists are not counted here.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

    /**
     * Drops the activity and the host listener and calls onDestroy on each child adapter that was
     * created; binding uses mActivity, so no row may be bound afterwards.
     */
    public void onDestroy() {
        mActivity = null;
        mOnItemClickListener = null;
        if (null != mRelatedDiaryAdapter) {
            mRelatedDiaryAdapter.onDestroy();
        }

        if (null != mSquareTasteAdapter) {
            mSquareTasteAdapter.onDestroy();
        }
    }

    /**
     * Host callbacks. position is an index into mDiaryComments (0 for the current comment),
     * childPosition is the index of a reply within that comment, and doubleClick reports a double
     * tap on the picture.
     */
    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);
        void onCurrentClick(int position);
        void onReplyClick(int position, int childPosition);
        void onCurrentReplyClick(int position, int childPosition);

        void onChildItemLongClick(int position, int childPosition);

        void doubleClick();
    }

    /**
     * Holder for both current-comment and ordinary comment rows; ButterKnife.bind fills the
     * annotated fields from the row view.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.title_layout)
        RelativeLayout title_layout;
        @Bind(R.id.hot_num)
        TextView hot_num;
        @Bind(R.id.total_layout)
        LinearLayout total_layout;
        @Bind(R.id.total)
        TextView total;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.img_vip_identify)
        ImageView mVipIdentifyImg;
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
        @Bind(R.id.look_total_comment)
        TextView look_total_comment;
        @Bind(R.id.divider)
        ImageView divider;

        public DiaryCommentViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds no views, because the empty-comment row shows only its static layout.
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {

        public DiaryEmptyCommentViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the single author-header row; each field is filled from the adapter's author
     * fields on every bind.
     */
    public class DiaryAuthorViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_layout)
        RelativeLayout user_layout;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.carenum)
        TextView carenum;
        @Bind(R.id.tv_care)
        TextView care;
        @Bind(R.id.tv_achieve)
        TextView mAchieveText;
        @Bind(R.id.img_vip_identify)
        ImageView mVipIdentifyImg;
        @Bind(R.id.tv_title)
        TextView mTitleTv;
        @Bind(R.id.tv_content)
        TextView mContentTv;

        public DiaryAuthorViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the image for one picture slice; its size is set on every bind.
     */
    public class DiaryBurstViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;

        public DiaryBurstViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the two-column grid of related diaries.
     */
    public class RelatedDiaryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.xrecyclerview)
        RecyclerView xrecyclerview;

        public RelatedDiaryViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * root_view lets the whole taste row be hidden when there is nothing to show.
     */
    public class TasteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_view)
        LinearLayout root_view;
        @Bind(R.id.recyclerView)
        RecyclerView recyclerView;

        public TasteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mItemView is the tappable promotion row, hidden when there is no banner.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_promotion_item)
        View mItemView;
        @Bind(R.id.tv_promotion_title)
        TextView mPromotionTitleTv;

        public BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
