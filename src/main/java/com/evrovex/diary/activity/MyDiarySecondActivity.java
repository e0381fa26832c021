/*
 * Shows one diary at a time in a swipeable pager, and offers edit, delete, move, share and
 * copy-to-draft actions for the page on screen. The diaries come either from the local draft list
 * (type 0) or the online list (type 1), handed over through the DraftDiaryBean and OnlineDiaryBean
 * singletons. initView reads the intent extras, fills mLocalList or mList and builds the
 * FragmentPagerAdapter; setCurrentDiary then turns the selected entry into mDiaryBean, which the
 * actions read. Page swipes, the previous/next arrows and the edit bus event all pass back through
 * setCurrentDiary, and getEffect reloads the falling-particle effect for the new page. Copying to
 * drafts runs as a chain: fetch the diary data, queue the missing asset files, download them one
 * by one, then write a DiaryTable row, with isCopy and the button's clickable state blocking a
 * second start.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShiftDiaryBookAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.common.DraftDiaryBean;
import com.evrovex.diary.bean.common.OnlineDiaryBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.fragment.MyDiarySecondFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.AllDiaryBookEntity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.entity.EffectEntity;
import com.evrovex.diary.network.entity.MyDiaryEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DiaryBookListAddDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.EditDiaryEvent;
import com.evrovex.diary.utils.rx.HideBottomEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.utils.rx.TasteScrollEvent;
import com.evrovex.diary.widget.MoreDialog;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener, so one onClick switch on the view id handles all ten
 * controls that initView registers.
 */
public class MyDiarySecondActivity extends SwipeBaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate. It serves as the Context for dialogs, intents and the receiver
     * registration, and is cast to FragmentActivity when the local delete dialog is shown.
     */
    private Context mContext;

    /**
     * Filled by checkData from the server's album list and displayed by showShiftDialog.
     * mSelectDiaryBook is the book a move will target; it defaults to the first entry and changes
     * when an item is tapped.
     */
    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mListDiaryBook = new ArrayList<>();
    private AllDiaryBookEntity.DataBean.AlbumListBean mSelectDiaryBook;

    private DownLoaderFileTask mDownLoaderFileTask;
    /**
     * State for the copy-to-draft chain. mNeedDownloadList and mNameList are parallel lists,
     * holding the URL and the local file name at the same index, and mCurrentDownloadIndex walks
     * both in step. mContentJson holds the diary's layout JSON; both the asset scan and the saved
     * draft row read it.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    private String mContentJson;
    private int mCurrentDownloadIndex = 0;
    private LoadingDialog mLoadingDialog;

    private MoreDialog mMoreDialog;

    /**
     * mList backs the pager in online mode and mLocalList in local mode. initView fills only the
     * list that matches mType.
     */
    private ArrayList<DiaryListEntity.DataBean> mList = new ArrayList<>();
    private ArrayList<DiaryTable> mLocalList = new ArrayList<>();

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.edit_layout)
    LinearLayout mEditLayout;
    private BottomConfirmDialog mConfirmDialog;
    private FragmentPagerAdapter adapter;
    /**
     * Loaded on a pool thread by setCurrentDiary for the current page at original size. It is
     * handed to MoreDialog as the share image and recycled in onDestroy.
     */
    private Bitmap mShareBitmap;
    @Bind(R.id.iv_info)
    ImageView ivInfo;
    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.info)
    LinearLayout info;
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.local_divider)
    ImageView mLocalDivider;
    @Bind(R.id.local_bottom_layout)
    RelativeLayout mLocalBottomLayout;
    @Bind(R.id.local_edit_layout)
    LinearLayout mLocalEditLayout;
    @Bind(R.id.local_del_layout)
    LinearLayout mLocalDelLayout;
    @Bind(R.id.save_template)
    LinearLayout mSaveTemplateLL;
    @Bind(R.id.iv_save_template)
    ImageView mSaveTemplateImg;
    @Bind(R.id.tv_save_template)
    TextView mSaveTemplateText;
    @Bind(R.id.del_layout)
    LinearLayout mDelLayout;
    @Bind(R.id.pre_img)
    ImageView mPreImg;
    @Bind(R.id.next_img)
    ImageView mNextImg;
    @Bind(R.id.fallingview)
    FallingView mFallingView;

    /**
     * Index into whichever list mType selects. setCurrentDiary resets it to 0 when it falls
     * outside that list.
     */
    private int mCurrentPosition;

    /**
     * 0 means local drafts and 1 means online diaries, read from the "type" extra. Any other value
     * leaves both lists empty, the pager without pages and mDiaryBean null.
     */
    private int mType;
    /**
     * mDiaryBean is rebuilt from the list entry on each setCurrentDiary call. mCopyDiaryBean keeps
     * the entry a copy started with, so paging while files download does not change which diary
     * gets saved as a draft.
     */
    private MyDiaryEntity.DataBean mDiaryBean;
    private MyDiaryEntity.DataBean mCopyDiaryBean;
    private String mDiaryBookId;
    /**
     * Non-null only while the current page has a loaded dynamic effect. scrollTexiao shows the
     * effect view only when it is set, and the edit action passes it to the editor.
     */
    public EffectEntity.DataBean.DynamicEffectBean mEffectBean;
    /**
     * Binding must follow setContentView because the views are looked up in the inflated layout.
     * initView must run before getEffect, because getEffect returns early until setCurrentDiary
     * has set mDiaryBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_diary_second);
        mContext = this;
        ButterKnife.bind(this);
        initView();
        getEffect();
        register();
        initRxBus();
        // Full screen is requested one second after creation, and only on API levels above 19. The
        // delay uses its own Handler, so the removeCallbacksAndMessages call on mHandler in
        // onDestroy does not cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if(Build.VERSION.SDK_INT > 19){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }, 1000);
    }

    /**
     * Registers mReceiver for the download-completion action. onDestroy unregisters it, and the
     * two calls must stay paired, because unregistering a receiver that was never registered
     * throws.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovex.diary.download.completion.action");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Drops queued copy-finished messages before the views are released, so none of them runs
        // after this point.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        ButterKnife.unbind(this);
        BitmapUtils.recycleBitmaps(mShareBitmap);
        mContext.unregisterReceiver(mReceiver);
        // Clears the shared singletons that initView copied from. The next time this screen opens,
        // initView finds no list unless the caller has set one again.
        DraftDiaryBean.getInstance().setData(null);
        OnlineDiaryBean.getInstance().setData(null);
        // Ends each RxBus subscription, so the bus stops calling back into this destroyed
        // activity.
        if(mSaveSub != null && !mSaveSub.isUnsubscribed()){
            mSaveSub.unsubscribe();
        }
        if(mHideSub != null && !mHideSub.isUnsubscribed()){
            mHideSub.unsubscribe();
        }
        if (mEditDiarySub != null && !mEditDiarySub.isUnsubscribed()) {
            mEditDiarySub.unsubscribe();
        }
        if(mScrollSub != null && !mScrollSub.isUnsubscribed()){
            mScrollSub.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * These four subscriptions are created in initRxBus and ended in onDestroy.
     */
    private Subscription mSaveSub;
    private Subscription mHideSub;
    private Subscription mScrollSub;
    private Subscription mEditDiarySub;

    /**
     * All four handlers observe on the main thread because they change views or finish the
     * activity.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance()
                .toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveDiaryMessage);
        mHideSub = RxBus.getInstance()
                .toObserverable(HideBottomEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hideBottom);
        mScrollSub = RxBus.getInstance().toObserverable(TasteScrollEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scrollTexiao);
        mEditDiarySub = RxBus.getInstance().toObserverable(EditDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Writes the edited title, brief and date into the online list entry at the
                    // event's position. It then refreshes the pager and rebuilds mDiaryBean, so
                    // the following actions use the new values. Only mList is touched, so this
                    // applies to online mode.
                    mList.get(event.position).title = event.title;
                    mList.get(event.position).brief = event.content;
                    mList.get(event.position).showDate = event.date;
                    adapter.notifyDataSetChanged();
                    setCurrentDiary();
                }, Throwable::printStackTrace);
    }

    /**
     * Changes the effect view's height by the scroll delta, subtracting dy on both branches. For
     * example, a view 600 px tall becomes 560 px with dy 40 and 640 px with dy -40. The view stays
     * visible only while its height is positive and an effect is loaded.
     */
    private void scrollTexiao(TasteScrollEvent event) {
        RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) mFallingView.getLayoutParams();
        if(event.dy > 0){
            layoutParams.height -= event.dy;
        }else{
            layoutParams.height -= event.dy;
        }
        mFallingView.setLayoutParams(layoutParams);
        if(layoutParams.height > 0 && mEffectBean != null){
            mFallingView.setVisibility(View.VISIBLE);
        }else{
            mFallingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the effect view, sizes it to the current page's aspect ratio at screen width, then
     * asks the server for the diary's effect. The view becomes visible again only when a usable
     * effect arrives.
     */
    private void getEffect() {
        mFallingView.setVisibility(View.GONE);
        // Returns when there is no current diary, or when the page width is 0, which would make
        // the height division fail.
        if(mDiaryBean == null || mDiaryBean.page_width == 0) return;
        try {
            RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) mFallingView.getLayoutParams();
            // The height keeps the page's ratio at screen width. With a screen width of 1080 and a
            // page of 750 by 1334, the result is 1080*1334/750 = 1920 px. The multiplication comes
            // first, so the fraction is dropped only once.
            layoutParams.height = DiaryApplication.getWidth() * mDiaryBean.page_height / mDiaryBean.page_width;
            mFallingView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitHelper.getDiaryApi().getEffect(mDiaryBean.diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The effect is used only when the outer reCode and the inner busCode are both
                    // "0" and an effect code is present. Any other outcome, including a request
                    // error, clears mEffectBean, so scrolling will not show the previous page's
                    // effect.
                    if("0".equals(entity.reCode) && entity.data != null){
                        if("0".equals(entity.data.busCode) && entity.data.dynamicEffect != null && !TextUtils.isEmpty(entity.data.dynamicEffect.effectCode)){
                            mEffectBean = entity.data.dynamicEffect;
                            // The element image is fetched and decoded on a plain thread because
                            // the HTTP read blocks. The resulting FallObject is then added to
                            // mFallingView from that thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(mEffectBean.element, 0, 0 ,false)));
                                        // A decoded width or height of 0 or less falls back to 20,
                                        // so the FallObject always gets a positive size.
                                        int width = bitmap.getWidth() > 0?bitmap.getWidth():20;
                                        int height = bitmap.getHeight() > 0?bitmap.getHeight():20;
                                        FallObject fallObject = new FallObject.Builder(bitmap)
                                                .setFloatType(mEffectBean.floatType)
                                                .setSpeed(mEffectBean.speed, true)
                                                .setSize(width, height, true)
                                                .setRotate(mEffectBean.isSpin)
                                                .setWind(0, false, false)
                                                .build();
                                        mFallingView.addFallObject(fallObject, 30);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // The view is shown at once, before the background thread has added
                            // any falling object.
                            mFallingView.setVisibility(View.VISIBLE);
                        }else{
                            mEffectBean = null;
                        }
                    }else{
                        mEffectBean = null;
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    mEffectBean = null;
                    throwable.printStackTrace();
                });
    }

    private void hideBottom(HideBottomEvent event) {
        // Hiding the bottom bar also sets the pager's bottom margin to 0, so pages use the freed
        // space. Showing the bar restores a margin of 52 dp converted to pixels.
        if(event.ishide){
            mBottomLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
        }else{
            mBottomLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dip2px(52);
            mViewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any SaveDiaryEvent on the bus closes this screen; none of the event's fields are read.
     */
    private void saveDiaryMessage(SaveDiaryEvent event) {
        finish();
    }

    private void initView() {
        // The start position may be outside the list; setCurrentDiary resets it to 0 in that case.
        mType = getIntent().getIntExtra("type", 0);
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        if(mType == 0){
            // Local mode copies the handed-over drafts, hides the more button and the online
            // bottom bar, and shows the local bar with its divider.
            if(DraftDiaryBean.getInstance().getData() != null){
                mLocalList.addAll(DraftDiaryBean.getInstance().getData());
            }
            mMore.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mLocalBottomLayout.setVisibility(View.VISIBLE);
            mLocalDivider.setVisibility(View.VISIBLE);
        }else if(mType == 1){
            if(OnlineDiaryBean.getInstance().getData() != null){
                mList.addAll(OnlineDiaryBean.getInstance().getData());
            }
            // Only online mode reads a diary book id. The edit action forwards it to the editor;
            // in local mode it stays null.
            mDiaryBookId = getIntent().getStringExtra("diary_book_id");
        }
        mLoadingDialog = new LoadingDialog();
        // Sets mDiaryBean and the arrow visibility for the start position before the pager is
        // built. setCurrentDiary does not read adapter, which is still null at this point.
        setCurrentDiary();
        mBack.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mLocalEditLayout.setOnClickListener(this);
        mLocalDelLayout.setOnClickListener(this);
        mSaveTemplateLL.setOnClickListener(this);
        mDelLayout.setOnClickListener(this);
        mPreImg.setOnClickListener(this);
        mNextImg.setOnClickListener(this);
        info.setOnClickListener(this);

        // getCount follows the list of the active mode. getItem builds a new MyDiarySecondFragment
        // with the mode, the page position and a MyDiaryEntity.DataBean converted from the entry,
        // using the same conversion as setCurrentDiary.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mType == 0?mLocalList.size():mList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = MyDiarySecondFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                MyDiaryEntity.DataBean dataBean = null;
                // Checks that at least one list has entries, then indexes the active mode's list.
                // If mType matches neither mode, the fragment receives a null bean.
                if((mLocalList != null && mLocalList.size() > 0) || (mList != null && mList.size() > 0)){
                    if (mType == 0) {
                        DiaryTable diaryTable = mLocalList.get(position);
                        // Local rows hold no author data, so the stored user icon and nickname
                        // from SPUtils fill those fields. The like count is 0, and the table id,
                        // as text, serves as the diary id.
                        dataBean = new MyDiaryEntity.DataBean("" + diaryTable.table_id, ""
                                + diaryTable.ispublic, "0", diaryTable.renderimg, diaryTable.date, diaryTable.title,
                                SPUtils.getString("user_icon", ""),
                                SPUtils.getString("user_nickname", ""),
                                0, diaryTable.diaryWidth, diaryTable.diaryHeight,
                                diaryTable.userid, "", diaryTable.tempid, diaryTable.content);
                    } else if (mType == 1) {

                        DiaryListEntity.DataBean bean = mList.get(position);
                        dataBean = new MyDiaryEntity.DataBean(bean.diaryId, bean.isPublic, "0",
                                bean.renderimg, bean.showDate, bean.title, bean.userImage, bean.userName,
                                bean.zan, bean.page_width, bean.page_height, bean.userId, bean.tag, bean.tempId, bean.brief);
                    }
                }
                bundle.putSerializable("bean", dataBean);
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        };

        mViewPager.setAdapter(adapter);

        // A swipe updates mCurrentPosition, rebuilds mDiaryBean and the arrows, and reloads the
        // effect for the new page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                setCurrentDiary();
                getEffect();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // For a start position of 0 the pager is already on that page, so onPageSelected does not
        // fire; the first effect then comes from the getEffect call in onCreate. For any other
        // start position, the listener runs setCurrentDiary and getEffect.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Rebuilds mDiaryBean from the entry at mCurrentPosition, sets which arrows show, sets the
     * copy button in online mode, and starts loading the share bitmap. With 3 entries: position 0
     * shows only next, position 2 shows only previous, and position 1 shows both. A single entry
     * hides both arrows.
     */
    private void setCurrentDiary() {
        if(mType == 0){
            if(mLocalList != null && mLocalList.size() > 0){
                if(mCurrentPosition < 0 || mCurrentPosition >= mLocalList.size()){
                    mCurrentPosition = 0;
                }
                DiaryTable table = mLocalList.get(mCurrentPosition);
                mDiaryBean = new MyDiaryEntity.DataBean("" + table.table_id, ""
                        + table.ispublic, "0", table.renderimg, table.date, table.title,
                        SPUtils.getString("user_icon", ""),
                        SPUtils.getString("user_nickname", ""),
                        0, table.diaryWidth, table.diaryHeight,
                        table.userid, "", table.tempid, table.content);
                if(mLocalList.size() > 1){
                    if(mCurrentPosition == 0){
                        mPreImg.setVisibility(View.GONE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }else if(mCurrentPosition == mLocalList.size() - 1){
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.GONE);
                    }else{
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    mPreImg.setVisibility(View.GONE);
                    mNextImg.setVisibility(View.GONE);
                }
            }else{
                // With an empty list, mDiaryBean keeps its previous value, which is null on first
                // open, and a toast is shown.
                CustomToask.showToast("本地列表不存在");
            }
        }else if(mType == 1){
            if(mList != null && mList.size() > 0){
                if(mCurrentPosition < 0 || mCurrentPosition >= mList.size()){
                    mCurrentPosition = 0;
                }
                DiaryListEntity.DataBean bean = mList.get(mCurrentPosition);
                mDiaryBean = new MyDiaryEntity.DataBean(bean.diaryId, bean.isPublic, "0",
                        bean.renderimg, bean.showDate, bean.title, bean.userImage, bean.userName,
                        bean.zan, bean.page_width, bean.page_height, bean.userId, bean.tag, bean.tempId, bean.brief);
                if(mList.size() > 1){
                    if(mCurrentPosition == 0){
                        mPreImg.setVisibility(View.GONE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }else if(mCurrentPosition == mList.size() - 1){
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.GONE);
                    }else{
                        mPreImg.setVisibility(View.VISIBLE);
                        mNextImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    mPreImg.setVisibility(View.GONE);
                    mNextImg.setVisibility(View.GONE);
                }

                // Looks up local rows that share this diary's id before the copy button is set up.
                List<DiaryTable> diaryTables = DatabaseBusiness.getLocalDiary(mDiaryBean.diaryId);
                if(diaryTables != null && diaryTables.size() > 0){
                    mSaveTemplateImg.setImageDrawable(getResources().getDrawable(R.mipmap.copy_draft));
                    mSaveTemplateText.setText(getString(R.string.copy));
                    mSaveTemplateText.setTextColor(getResources().getColor(R.color.diary_text59));
                    mSaveTemplateLL.setClickable(!isCopy);
                    // Both branches keep a running copy locked; the button is enabled only when
                    // no copy is in progress.
                }else{
                    mSaveTemplateImg.setImageDrawable(getResources().getDrawable(R.mipmap.copy_draft));
                    mSaveTemplateText.setText(getString(R.string.copy));
                    mSaveTemplateText.setTextColor(getResources().getColor(R.color.diary_text59));
                    mSaveTemplateLL.setClickable(!isCopy);
                }
            }else{
                CustomToask.showToast("列表不存在");
            }
        }
        // Glide's get() blocks, so the share image is loaded on a pool thread. mShareBitmap is
        // assigned whenever the load finishes, so a share opened before that passes the earlier
        // bitmap, or null.
        if (mDiaryBean != null) {
            ThreadPoolUtils.execute(() -> {
                try {
                    mShareBitmap = Glide.with(MyDiarySecondActivity.this)
                            .load(Utils.getCorrectDiaryImageUrl(mDiaryBean.renderimg, 0, 0, true))
                            .asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Dispatches on the clicked view's id. The diary actions check mDiaryBean first; the info
     * action checks mList instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.del_layout:
                // Online delete. After confirmation the server delete runs. On reCode "0", three
                // bus events tell other screens to refresh, then the dialog closes and the screen
                // finishes. Any other reCode leaves the dialog open with no message. A request
                // error shows the failure toast and closes the dialog.
                if(mDiaryBean != null){
                    final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, "60天内可以 设置-回收站 中找回哦", getString(R.string.cancel), getString(R.string.confirm));
                    dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            RetrofitHelper.getDiaryApi().deleteDiary(mDiaryBean.diaryId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(entity -> {
                                        if ("0".equals(entity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
                                            RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, e -> {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                        dialog.dismiss();
                                    });
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitle(getString(R.string.is_delete_diary));
                    dialog.show();
                }else {
                    // Without a current diary, this branch shows the no-network toast.
                    CustomToask.showNotNetworkToast();
                }
                break;
            case R.id.edit_layout:
                // Opens the editor in type 0 with the online diary's fields. isPrivate is true
                // exactly when isPublic is "0". The loaded effect, if there is one, is copied
                // field by field into the editor's effect bean type.
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                if(mDiaryBean != null){
                    intent.putExtra("diaryid", mDiaryBean.diaryId);
                    intent.putExtra("title", mDiaryBean.title);
                    intent.putExtra("content", mDiaryBean.brief);
                    intent.putExtra("diary_book_id", mDiaryBookId);
                    intent.putExtra("tag", mDiaryBean.tag);
                    intent.putExtra("showDate", mDiaryBean.showDate);
                    intent.putExtra("isPrivate", "0".equals(mDiaryBean.isPublic));
                    intent.putExtra("type", 0);
                    if(mEffectBean != null){
                        intent.putExtra("effectBean", new DiaryEffectEntity.DataBean.DyEffectListBean(mEffectBean.bgImg,
                                mEffectBean.effectCode, mEffectBean.effectName, mEffectBean.element,
                                mEffectBean.floatType, mEffectBean.isSpin, mEffectBean.speed, mEffectBean.tips));
                    }
                    startActivity(intent);
                }else{
                    CustomToask.showToast("手帖不存在");
                }
                break;
            case R.id.info:
                // The early return keeps mList.get from failing on an empty list. The raw list
                // entry travels with its index, so the receiving screen knows which position it
                // edited.
                if(mList.size() == 0) return;
                Intent intent1 = new Intent(mContext, EditDiaryInfoActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("bean", mList.get(mCurrentPosition));
                intent1.putExtra("position", mCurrentPosition);
                startActivity(intent1);
                break;
            case R.id.local_edit_layout:
                // Local edit opens the same editor in type 1 and passes only the id, title and
                // date.
                if(mDiaryBean != null){
                    Intent intent2 = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent2.putExtra("diaryid", mDiaryBean.diaryId);
                    intent2.putExtra("title", mDiaryBean.title);
                    intent2.putExtra("type", 1);
                    intent2.putExtra("showDate", mDiaryBean.showDate);
                    startActivity(intent2);
                }else{
                    CustomToask.showToast("手帖不存在");
                }
                break;
            case R.id.local_del_layout:
                // Local delete removes the row through DatabaseBusiness. On success it posts the
                // two book refresh events, without the update_diary CommonEvent the online paths
                // post, and closes the screen.
                if(mDiaryBean != null){
                    CommonDialog.newInstance()
                            .setLayoutId(R.layout.dialog_common)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                                    ((TextView)holder.getView(R.id.tv_msg)).setText("删除后，数据将无法找回");
                                    holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
                                    holder.getView(R.id.tv_confirm).setOnClickListener(view -> {
                                        if(DatabaseBusiness.deleteDiary(mDiaryBean.diaryId)){
                                            dialog.dismiss();
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                                            finish();
                                        }else{
                                            dialog.dismiss();
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    });
                                }
                            })
                            .setMargin(52)
                            .setHeight(127)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager());
                }else{
                    CustomToask.showToast("手帖不存在");
                }
                break;
                case R.id.more:
                    showMoreDialog();
                    break;
                case R.id.pre_img:
                    // Moves one page. setCurrentItem fires onPageSelected, which already updates
                    // the diary and reloads the effect; the direct setCurrentDiary call that
                    // follows rebuilds mDiaryBean once more.
                    mCurrentPosition--;
                    mViewPager.setCurrentItem(mCurrentPosition);
                    setCurrentDiary();
                    break;
                case R.id.next_img:
                    mCurrentPosition++;
                    mViewPager.setCurrentItem(mCurrentPosition);
                    setCurrentDiary();
                    break;
                case R.id.save_template:
                    // isCopy and the disabled button both block a second copy while one is
                    // running. The network check comes before either is set, so a tap while
                    // offline leaves both untouched.
                    if(!isCopy){
                        if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                            mSaveTemplateLL.setClickable(false);
                            isCopy = true;
                            if(mLoadingDialog != null){
                                mLoadingDialog.setText(getString(R.string.copying))
                                        .show(MyDiarySecondActivity.this.getSupportFragmentManager());
                            }
                            saveToTemplate();
                        } else {
                            CustomToask.showNotNetworkToast();
                        }
                    }
                    break;
            default:
                break;
        }
    }

    /**
     * Undoes what the save_template click set: hides the loading dialog, re-enables the button and
     * clears isCopy. The null check covers a call that arrives after unbind has nulled the view.
     */
    private void copyFailed() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mSaveTemplateLL != null) {
            mSaveTemplateLL.setClickable(true);
        }
        isCopy = false;
    }

    /**
     * Fetches the full diary data, stores its layout JSON in mContentJson, and hands over to
     * addDownloadFile. A compress flag of "1" means datas must be gzip-uncompressed; any other
     * flag uses datas as it is.
     */
    private void saveToTemplate() {
        if (mDiaryBean != null) {
            // Pins the diary being copied. addDownloadFile and download read mCopyDiaryBean, never
            // mDiaryBean.
            mCopyDiaryBean = mDiaryBean;
            RetrofitHelper.getDiaryApi().getOnlineDiaryData(mDiaryBean.diaryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // A non-zero reCode or null data ends the copy through copyFailed, without
                        // a toast. A request error ends it the same way and also shows the
                        // no-network toast.
                        if ("0".equals(entity.reCode)) {
                            if(entity.data == null){
                                copyFailed();
                                return;
                            }
                            if("1".equals(entity.data.getCompressFlag())){
                                try {
                                    mContentJson = GZipUtil.uncompress(entity.data.datas);
                                } catch (IOException e) {
                                    // A failed uncompress ends the copy.
                                    e.printStackTrace();
                                    copyFailed();
                                    return;
                                }
                            }else if("0".equals(entity.data.getCompressFlag())){
                                mContentJson = entity.data.datas;
                            }else{
                                mContentJson = entity.data.datas;
                            }
                            addDownloadFile();
                        } else {
                            copyFailed();
                        }
                    }, e -> {
                        e.printStackTrace();
                        copyFailed();
                        CustomToask.showNotNetworkToast();
                    });
        } else {
            CustomToask.showToast("手帖不存在");
        }
    }

    /**
     * Queues every file the copied diary needs: the rendered image first, then each background
     * part, photo, sticker, font and lace image that is not already on disk. It then starts the
     * first download. Any JSON or file error ends the copy through copyFailed.
     */
    private void addDownloadFile() {
        try {
            // Clearing both lists and the index lets a new copy start from an empty queue.
            mNeedDownloadList.clear();
            mNameList.clear();
            mCurrentDownloadIndex = 0;
            mNeedDownloadList.add(Utils.getAbsoluteUrl(mCopyDiaryBean.renderimg));
            mNameList.add(mCopyDiaryBean.renderimg);

            String assetStr = mContentJson;
            JSONObject assetJson = new JSONObject(assetStr);
            JSONObject bg = JSONUtils.getJSONObject(assetJson, "diaryBg", null);
            String backgroundName = JSONUtils.getString(bg, "bodyImageSign", "");
            String backgroundName1 = JSONUtils.getString(bg, "footImageSign", "");
            String backgroundName2 = JSONUtils.getString(bg, "headImageSign", "");
            // A background part is queued when its file is missing, or when it exists with size 0,
            // in which case the empty file is deleted first. A name containing ".jpeg" is passed
            // through StringUtils.getFileNameNoEx before it is used for both the URL and the local
            // name.
            if(!TextUtils.isEmpty(backgroundName)){
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + backgroundName)) {
                    if(FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + backgroundName, 1) == 0){
                        new File(FileConstants.DIARY_SD_DOWNLOAD + backgroundName).delete();
                        if (backgroundName.contains(".jpeg")) {
                            backgroundName = StringUtils.getFileNameNoEx(backgroundName);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName));
                        mNameList.add(backgroundName);
                    }
                } else {
                    if (backgroundName.contains(".jpeg")) {
                        backgroundName = StringUtils.getFileNameNoEx(backgroundName);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName));
                    mNameList.add(backgroundName);
                }
            }
            if(!TextUtils.isEmpty(backgroundName1)){
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + backgroundName1)) {
                    if(FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + backgroundName1, 1) == 0){
                        new File(FileConstants.DIARY_SD_DOWNLOAD + backgroundName1).delete();
                        if (backgroundName1.contains(".jpeg")) {
                            backgroundName1 = StringUtils.getFileNameNoEx(backgroundName1);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName1));
                        mNameList.add(backgroundName1);
                    }
                } else {
                    if (backgroundName1.contains(".jpeg")) {
                        backgroundName1 = StringUtils.getFileNameNoEx(backgroundName1);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName1));
                    mNameList.add(backgroundName1);
                }
            }
            if(!TextUtils.isEmpty(backgroundName2)){
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + backgroundName2)) {
                    if(FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + backgroundName2, 1) == 0){
                        new File(FileConstants.DIARY_SD_DOWNLOAD + backgroundName2).delete();
                        if (backgroundName2.contains(".jpeg")) {
                            backgroundName2 = StringUtils.getFileNameNoEx(backgroundName2);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName2));
                        mNameList.add(backgroundName2);
                    }
                } else {
                    if (backgroundName2.contains(".jpeg")) {
                        backgroundName2 = StringUtils.getFileNameNoEx(backgroundName2);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(backgroundName2));
                    mNameList.add(backgroundName2);
                }
            }

            // contents 数据
            JSONArray contentsJson = JSONUtils.getJSONArray(assetJson, "data", null);
            // For each content item: a photo queues its image string as given, and a sticker
            // queues it through getAbsoluteUrl; both are saved under Utils.getImage of that
            // string. A text item queues fontType + ".ttf" under DiaryApplication.referer, unless
            // the font is empty, the default font, or already saved.
            for (int i = 0; i < contentsJson.length(); ++i) {
                JSONObject item = contentsJson.getJSONObject(i);
                String type = JSONUtils.getString(item, "type", "");
                String image_url = JSONUtils.getString(item, "image", "");
                if("photo".equals(type)){
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image_url))) {
                        mNeedDownloadList.add(image_url);
                        mNameList.add(Utils.getImage(image_url));
                    }
                }else if("sticker".equals(type)){
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image_url))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(image_url));
                        mNameList.add(Utils.getImage(image_url));
                    }
                }else if("text".equals(type)){
                    String fontType = JSONUtils.getString(item, "fontType", "");
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType + ".ttf") && !TextUtils.isEmpty(fontType)
                            && !getString(R.string.default_font).equals(fontType)) {
                        mNeedDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                        mNameList.add(fontType + ".ttf");
                    }
                }
            }

            // laces 数据
            JSONArray laces = JSONUtils.getJSONArray(assetJson, "laces", null);
            // Each lace holds a signs array of file names. Each name not found on disk is queued
            // by absolute URL under that same name.
            for (int i = 0; i < laces.length(); i++) {
                JSONArray signs = JSONUtils.getJSONArray(laces.getJSONObject(i), "signs", null);
                for (int j = 0; j < signs.length(); j++) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(signs.getString(j)));
                        mNameList.add(signs.getString(j));
                    }
                }
            }

            // The list always holds at least the rendered image added above, so the first download
            // always starts here.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else if(mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            copyFailed();
            e.printStackTrace();
        }
    }

    /**
     * Runs one DownLoaderFileTask on the shared AsyncTask pool. onComplete moves on through
     * download. onError ends the copy with the same three steps as copyFailed. An empty URL is
     * skipped by calling download directly.
     */
    private void downFile(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {}

                @Override
                public void setMaxProgress(int maxprogress) {
                }

                @Override
                public void setProgress(int progress) {
                }

                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if(mSaveTemplateLL != null){
                        mSaveTemplateLL.setClickable(true);
                    }
                    isCopy = false;
                }
            });
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download();
        }
    }

    /**
     * Advances the index, then either fetches the next file or, once past the last one, saves the
     * draft. Files that already exist are skipped by a recursive call. With 3 queued entries,
     * completion of the first moves the index to 1, then to 2; when it reaches 3, equal to the
     * size, the draft is saved.
     */
    private void download() {
        ++mCurrentDownloadIndex;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            if (new File(FileConstants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                download();
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex),
                        mNameList.get(mCurrentDownloadIndex));
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            if (mLoadingDialog != null) {
                try {
                    mLoadingDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            // Message 0 makes mHandler reset the copy button and isCopy on the main thread.
            mHandler.sendEmptyMessage(0);
            Date date = new Date(System.currentTimeMillis());
            // The draft's date is the current time formatted as twelve digits: year, month, day,
            // hour and minute.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            String dateString = formatter.format(date);
            // The draft keeps the copied diary's title, layout JSON and page size. Its template id
            // is the source tempid, or the diary id when tempid is empty.
            DiaryTable table = new DiaryTable("", mCopyDiaryBean.title, dateString,
                    Utils.getAbsoluteUrl(mCopyDiaryBean.renderimg),
                    SPUtils.getUserId(), mContentJson, 0, 0, "", mCopyDiaryBean.page_width, mCopyDiaryBean.page_height, 0,
                    TextUtils.isEmpty(mCopyDiaryBean.tempid) ? mCopyDiaryBean.diaryId : mCopyDiaryBean.tempid);
            DatabaseBusiness.updateOrCreateDiary(table, "table_id", 0L);
            Utils.parseTemplateJson(mContentJson, 1);
            CustomToask.showToast(mContext.getString(R.string.save_to_hang_in_the_air));
            // SaveDraftEvent and DiaryBookPageUpdateEvent are posted for other screens; this
            // activity subscribes to neither.
            RxBus.getInstance().post(new SaveDraftEvent());
            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        }
    }

    /**
     * Loads the user's diary books. On reCode "0" it replaces mListDiaryBook and opens the move
     * dialog; any other code leaves the screen unchanged.
     */
    private void checkData() {
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi().getAllDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mListDiaryBook.clear();
                        mListDiaryBook.addAll(entity.data.albumList);
                        showShiftDialog();
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    private void showShiftDialog() {
        // Needs at least one book. The first book is preselected, so confirming without tapping a
        // book moves the diary there.
        mSelectDiaryBook = mListDiaryBook.get(0);
        final Dialog finalDialog = new Dialog(this, R.style.myDialog);
        View dialogView = View.inflate(this, R.layout.dialog_shift_diary, null);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消转移
                finalDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行转移
                finalDialog.dismiss();
                // The dialog closes before the request starts. shiftRequest reads mSelectDiaryBook
                // as it stands at this moment.
                shiftRequest();
            }
        });
        final XRecyclerView recyclerView = (XRecyclerView) dialogView.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than 4 books, the two-column list is fixed at 301 dp tall; otherwise it keeps
        // its layout height.
        if (mListDiaryBook.size() > 4) {
            params.height = DensityUtil.dip2px(301);
            recyclerView.setLayoutParams(params);
        }
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil.dip2px(15),
                DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        ShiftDiaryBookAdapter adapter = new ShiftDiaryBookAdapter(this, mListDiaryBook, new ShiftDiaryBookAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                //选择的画册
                mSelectDiaryBook = mListDiaryBook.get(pos);
            }
        });
        finalDialog.setContentView(dialogView);
        recyclerView.setAdapter(adapter);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.show();
    }

    /**
     * Sends the current diary id and the chosen album id. On reCode "0" it posts the same three
     * refresh events as the online delete and closes the screen. The pending dialog is dismissed
     * on every outcome.
     */
    private void shiftRequest() {
        final AlertDialog loadingDialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<>();
        params.put("diaryid", mDiaryBean.diaryId);
        params.put("albumid", mSelectDiaryBook.albumId);
        RetrofitHelper.getDiaryApi().shiftDiary(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    loadingDialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.transfer_success));

                        // 刷新我的界面和书架的界面
                        RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
                        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.transfer_fail));
                    }

                }, e -> {
                    loadingDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Builds the share title, text and image for the current diary and opens MoreDialog in
     * my-diary mode. The title is wrapped in corner brackets, or left empty when it is null.
     * mShareBitmap is passed as it is at this moment, which may still be the earlier page's image
     * or null.
     */
    private void showMoreDialog() {
        if(mDiaryBean == null) return;
        String shareUrl = "https://h5.diary.example/share/diary.html?id=" + mDiaryBean.diaryId;
        String shareTitle;
        if (mDiaryBean.title != null) {
            shareTitle = "『" + mDiaryBean.title + "』";
        } else {
            shareTitle = "";
        }
        String shareContent = getString(Utils.getRandomShareContent(Utils.getRandom(3)));

        mMoreDialog = new MoreDialog();

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("save_pic", mDiaryBean.renderimg);
        dataMap.put("show_type", "diary");
        dataMap.put("share_url", shareUrl);
        dataMap.put("related_code", mDiaryBean.diaryId);

        mMoreDialog.setIsPublic(mDiaryBean.isPublic);

        mMoreDialog.setMode(MoreDialog.MODE_MY_DIARY)
                .setUserSelf(true)
                .setShareParams(shareUrl, shareTitle, shareContent, mShareBitmap)
                .setShareFunctionParams(dataMap)
                .setIsShowColletc(false)
                .setShareSNSListener(new MoreDialog.ShareSNSListener() {
                    @Override
                    public void shareStart(int shareType) {}
                    @Override
                    public void shareFailed(int shareType, Throwable e) {}
                    @Override
                    public void shareCancel(int shareType) {}
                    @Override
                    public void shareSuccess(int shareType) {
                        // A completed share is reported through ShareUtils.shareScore, with the
                        // diary id and the "diary" kind.
                        ShareUtils.shareScore(mDiaryBean.diaryId, "diary");
                    }
                })
                .setClickFunctionListener(type -> {
                    // 转移到其他手帐本
                    if (type == MoreDialog.SHARE_FUNCTION_SHIFT_DIARY) {
                        // Only the move function is handled here. It starts checkData, which then
                        // opens showShiftDialog.
                        checkData();
                    }
                })
                .setSecondDialogCallbackListener(new MoreDialog.SecondDialogCallbackListener() {
                    @Override
                    public void callbackSuccess(HashMap<String, Object> data) {
                        int funType = (int) data.get("second_function_type");
                        String showType = (String) data.get("show_type");
                        // A delete carried out inside MoreDialog posts the same three refresh
                        // events as the online delete and closes this screen. Other second-level
                        // results are ignored.
                        if (funType == MoreDialog.SHARE_FUNCTION_DELETE_DIARY_OR_NOTE && TextUtils.equals(showType, "diary")) {
                            /**
                             * 删除完成后的操作
                             * 先刷新我的界面，再刷新书架的界面
                             */
                            RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
                            RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                            finish();
                        }
                    }

                    @Override
                    public void callbackError(HashMap<String, Object> data, Throwable e) {}
                    @Override
                    public void callbackFailed(HashMap<String, Object> data) {}
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Created during field initialisation, which runs on the main thread for an activity, so
     * handleMessage runs there. It returns if the views are already unbound; otherwise it resets
     * the copy button and clears isCopy after a successful copy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mSaveTemplateImg == null) return;
            mSaveTemplateImg.setImageDrawable(getResources().getDrawable(R.mipmap.copy_draft));
            mSaveTemplateText.setText(getString(R.string.copy));
            mSaveTemplateText.setTextColor(getResources().getColor(R.color.diary_text59));
            mSaveTemplateLL.setClickable(true);
            isCopy = false;

        }
    };
    /**
     * True from the save_template click until the copy ends through mHandler, copyFailed or a
     * download error. setCurrentDiary mirrors it into the button's clickable state.
     */
    private boolean isCopy = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only once a MoreDialog has been created: it shows the save toast and dismisses
            // that dialog.
            if ("com.evrovex.diary.download.completion.action".equals(intent.getAction()) && mMoreDialog != null) {
                CustomToask.showToast(getString(R.string.save_success));
                mMoreDialog.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, so share flows started from MoreDialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Page tracking is keyed by class name. onPageStart runs before super.onResume, and
        // onPageEnd after super.onPause, so each resume is paired with a pause.
        MobclickAgent.onPageStart(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
