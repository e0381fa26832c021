/*
 * Lets the user finish a diary by entering a title, summary, date, album and tags, then uploads
 * its images and submits it to the server, falling back to a local database copy when that fails.
 * The pages' screenshot arrives as a CreateDiaryEvent, and until that event reports success the
 * Save button only asks for it. Saving first checks the content JSON for text items; if there are
 * any, it broadcasts a begin action and waits for the matching complete broadcast before
 * uploading. Images go up one at a time, each success rewriting that local path in mContent to the
 * hosted URL, and after the last one the diary is either added or modified through the API. Both
 * success paths and the local fallback close the screen and announce the outcome on RxBus.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.discover.ChooseInterestGroupActivity;
import com.evrovex.diary.adapter.SaveDiaryDiaryBookAdapterNew;
import com.evrovex.diary.adapter.SaveDiaryTasteAdapter;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandCateBean;
import com.evrovex.diary.bean.UserBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.network.AllDiaryBookEntity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryContentEntity;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.UploadDiaryEntity;
import com.evrovex.diary.network.entity.UserCareEntity;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SendScreenImgToSaveEvent;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookListAddDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.DiaryEvent;
import com.evrovex.diary.utils.rx.RefreshHomeAttentionEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.pickerview.TimePickerView;
import com.evrovex.diary.widget.pickerview.listener.CustomListener;
import com.evrovex.diary.widget.text.MaxInputTextWatcher;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bither.util.NativeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveDiaryActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the last date chosen in the time picker, formatted down to the minute.
     */
    private String dispBirth;

    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;
    @Bind(R.id.title)
    EditText mTitleET;
    @Bind(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.right_arrow)
    ImageView mRightArrow;
    @Bind(R.id.save_img)
    ImageView mSaveImg;
    @Bind(R.id.save)
    TextView mSave;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.choose_book_layout)
    RelativeLayout mChooseBookLayout;
    @Bind(R.id.choose_book)
    TextView mChooseBook;
    @Bind(R.id.tip_layout)
    RelativeLayout mTipLayout;
    @Bind(R.id.question)
    ImageView mQuestionIv;
    @Bind(R.id.ll_diary_book_layout)
    LinearLayout mDiaryBookLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.choose_taste_layout)
    RelativeLayout mTasteLayout;
    @Bind(R.id.taste_recyclerView)
    RecyclerView mTasteRecyclerView;
    @Bind(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    @Bind(R.id.tv_join_topic_public)
    TextView mTvTopicPublic;
    @Bind(R.id.tv_join_topic_private)
    TextView mTvTopicPrivate;
    @Bind(R.id.content)
    EditText mContentTv;

    /**
     * Base for every uploaded image name: image n is stored as the MD5 of pic_name followed by n,
     * with a .png or .jpg extension taken from its local path. For example, the third image uses
     * the MD5 of pic_name + "2".
     */
    private String pic_name;

    private Configuration mConfiguration;
    private UploadManager mUploadManager;
    /**
     * Upload token. It may arrive in the intent; otherwise getToken fills it before any image is
     * uploaded.
     */
    private String mToken;
    private String mUploadPicNamePrefix;
    private String mDiaryid;
    private String mLocalDiaryId;
    private String mtitle;
    private String mBrief;
    private String mContent;
    private String mEffectCode;
    private String userId;
    private String mShowDate;
    private Date mDate;
    private String mCampaignId = "";
    /**
     * Read from the "type" extra, with a default of 3. Type 0 always takes the modify path, and
     * type 1 deletes the local diary row mDiaryid after a successful save.
     */
    private int mType;
    private boolean mIsPublic = true;
    private boolean mIsSave = false;
    /**
     * Local images to upload, in order. The last entry is treated as the rendered diary picture,
     * used for renderimg, the local copy and the result intent. Each CreateDiaryEvent that is not
     * a failure replaces this list.
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private Dialog mProgressDialog;
    private TextView mDialogText;
    /**
     * Index of the next image to upload. It only grows, and each step uses it both as the list
     * index and inside the uploaded name.
     */
    private int mCurrentUploadPic = 0;
    private int mCurrentUploadTextPic = 0;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private double mTotalHeight;
    private int mCreateDiaryStatus = 0; //0创建中1创建成功2创建失败
    /**
     * Set on the first 401 so that a fresh token is fetched only once; a second 401 falls back to
     * the local save.
     */
    private boolean mIsReGetToken;
    private TimePickerView pvTime;
    private String mDiaryBookId;
    private SaveDiaryDiaryBookAdapterNew mDiaryBookAdapter;
    /**
     * Album picked in the list or by setDefaultDiaryBook. While it is null, mDiaryBookId and
     * mIsPrivate supply the album id and the privacy instead.
     */
    private AllDiaryBookEntity.DataBean.AlbumListBean mDiaryBook;
    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mDiaryBookList = new ArrayList<>();
    /**
     * Tags shown in the tag list. Only the first tag's title is sent, as tasteid.
     */
    private List<LabelListEntity.LabelBean> mTasteList = new ArrayList<>();
    private List<BrandCateBean> mBrandList = new ArrayList<>();

    private boolean mIsShowQuestionTip;
    /**
     * True when the user chose to save as a new diary instead of updating the local one. In that
     * case mLocalDiaryId is not sent and uploadDiary is used.
     */
    private boolean isNew;
    private int mPage;
    private Subscription mSaveSub;
    private Boolean mIsPrivate=false;
    private boolean isUseVip;
    private Context mContext;
    private String mTemplateId;
    private SaveDiaryTasteAdapter mSaveDiaryTasteAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife.bind must run before initView, which reads the bound
        // views and fills mTasteList. initRecyclerView then starts the album request, whose reply
        // reads mTasteList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_diary);
        ButterKnife.bind(this);
        mContext = this;
        // Stretches the window to the app's width and pins it to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DiaryApplication.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        mConfiguration = new Configuration.Builder()
                .chunkSize(256 * 1024) //分片上传时，每片的大小 256K
                .putThreshhold(512 * 1024) // 启用分片上传阀值 512K
                .connectTimeout(10) // 链接超时 10秒
                .responseTimeout(60) // 服务器响应超时 60秒
                .zone(FixedZone.zone0)
                .build();

        // The shared uploader goes to the storage host that the backend setting names.
        mUploadManager = QiniuUtils.getUploadManager();

        initView();
        initRxBus();
        initRecyclerView();
        mDiaryBookLayout.setVisibility(View.VISIBLE);
        mChooseBook.setVisibility(View.VISIBLE);
        mChooseBookLayout.setVisibility(View.VISIBLE);
        // The receiver stays registered until onDestroy unregisters it.
        register();
    }

    /**
     * Listens for the complete action that pairs with the begin action broadcast in save().
     */
    private void register(){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovex.diary.screentexts.complete.action");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * When the complete action arrives, the upload resumes the same way save() would for content
     * without text: it fetches a token first if none is held, otherwise it uploads at once.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evrovex.diary.screentexts.complete.action")) {
                if (TextUtils.isEmpty(mToken)) {
                    getToken();
                } else {
                    uploadQiniu();
                }
            }
        }
    };

    /**
     * Sets up a horizontal album list with 12dp gaps. Tapping an album makes it mDiaryBook and
     * redraws the tag row for that album's privacy. The list starts empty and is filled by
     * requestDiaryBook.
     */
    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(12)));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDiaryBookAdapter = new SaveDiaryDiaryBookAdapterNew(this, mDiaryBookList, new SaveDiaryDiaryBookAdapterNew.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mDiaryBook = mDiaryBookList.get(position);
                // An isPublic of "0" means private; any other value, including null, counts as
                // public.
                setShowPublicTag( "0".equals(mDiaryBook.isPublic) ? false : true ,mTasteList.size() == 0);
            }
        });
        mRecyclerView.setAdapter(mDiaryBookAdapter);
        requestDiaryBook();
    }

    /**
     * Puts the tag row into one of three states. For a public album without tags, the layout is
     * shown and clickable, with the public hint and the arrow. For a public album with tags, the
     * tag list is shown and the layout is hidden. For a private album, the layout is shown but not
     * clickable, with the private hint, no arrow and the tag list hidden.
     */
    private void setShowPublicTag(boolean showPublicTag , boolean showPublicTopic){
        if (showPublicTag){
            mTasteLayout.setClickable(true);
            if(showPublicTopic){
                mTasteLayout.setVisibility(View.VISIBLE);
                mTasteLayout.setClickable(true);
                mTasteRecyclerView.setVisibility(View.GONE);
                mTvTopicPublic.setVisibility(View.VISIBLE);
                mTvTopicPrivate.setVisibility(View.GONE);
                mIvArrowRight.setVisibility(View.VISIBLE);
            }else{
                mTasteRecyclerView.setVisibility(View.VISIBLE);
                mTasteLayout.setClickable(false);
                mTasteLayout.setVisibility(View.GONE);
            }
        }else{
            mTasteLayout.setVisibility(View.VISIBLE);
            mTasteLayout.setClickable(false);
            mTasteRecyclerView.setVisibility(View.GONE);
            mTvTopicPublic.setVisibility(View.GONE);
            mTvTopicPrivate.setVisibility(View.VISIBLE);
            mIvArrowRight.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-empty list, which requestDiaryBook checks before calling. With no preset id,
     * it takes the first album whose isPublic is "1"; with a preset id, it takes the album with
     * that albumId. If neither matches, the first album is used. Example: albums with isPublic
     * "0", "1", "1" and no preset id select index 1.
     */
    private void setDefaultDiaryBook() {
        if (TextUtils.isEmpty(mDiaryBookId)) { //默认选公开的画集 没有公开的选第一本
            for (int i = 0; i < mDiaryBookList.size(); i++) {
                AllDiaryBookEntity.DataBean.AlbumListBean bean = mDiaryBookList.get(i);
                if ("1".equals(bean.isPublic)) {
                    mDiaryBook = bean;
                    mDiaryBookAdapter.mSelectItem = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mDiaryBookList.size(); i++) {
                AllDiaryBookEntity.DataBean.AlbumListBean bean = mDiaryBookList.get(i);
                if (mDiaryBookId.equals(bean.albumId)) {
                    mDiaryBook = bean;
                    mDiaryBookAdapter.mSelectItem = i;
                    break;
                }
            }
        }
        if (mDiaryBook == null) {
            mDiaryBook = mDiaryBookList.get(0);
        }
        setShowPublicTag("0".equals(mDiaryBook.isPublic) ? false : true , mTasteList.size() == 0);
        mDiaryBookAdapter.setData(mDiaryBookList);
    }

    /**
     * Fetches all of the current user's albums on the io scheduler and handles the reply on the
     * main thread. Success needs reCode "0", a data block, busCode "0" and a non-null album list.
     * Otherwise, or on an error, the error text is shown, and tapping it calls this method again.
     */
    private void requestDiaryBook() {
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());

        RetrofitHelper.getDiaryApi()
                .getAllDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDiaryBookEntity -> {
                    if ("0".equals(allDiaryBookEntity.reCode) && allDiaryBookEntity.data != null && "0".equals(allDiaryBookEntity.data.busCode) && allDiaryBookEntity.data.albumList != null) {
                        List<AllDiaryBookEntity.DataBean.AlbumListBean> albumList = allDiaryBookEntity.data.albumList;
                        // Albums are appended to the list the adapter already holds; that list is
                        // not cleared first.
                        mDiaryBookList.addAll(albumList);
                        if(mDiaryBookList.size() > 0){
                            setDefaultDiaryBook();
                        }
                        mErrorText.setVisibility(View.GONE);
                    } else {
                        mErrorText.setVisibility(View.VISIBLE);
                        mErrorText.setText(getString(R.string.load_fail_tryagain));
                    }
                }, throwable -> {
                    mErrorText.setVisibility(View.VISIBLE);
                    mErrorText.setText(getString(R.string.load_fail_tryagain));
                    throwable.printStackTrace();
                });
    }

    /**
     * Keeps the subscription in mSaveSub so that onDestroy can end it. Events are handled on the
     * main thread.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(CreateDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::changeCreateDiaryStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * A failed capture (status 2) closes the screen at once and leaves the state untouched. Any
     * other status is stored together with the image list, page count and page size, replacing
     * what came in the intent. Save then sees the capture result, and the upload uses these
     * images.
     */
    private void changeCreateDiaryStatus(CreateDiaryEvent saveDiaryActivityEvent) {
        if(saveDiaryActivityEvent.createDiaryStatus == 2){
            finish();
            return;
        }
        mCreateDiaryStatus = saveDiaryActivityEvent.createDiaryStatus;
        mImagePaths = saveDiaryActivityEvent.imagePaths;
        mPage = saveDiaryActivityEvent.page;
        mDiaryWidth = saveDiaryActivityEvent.diaryWidth;
        mDiaryHeight = saveDiaryActivityEvent.diaryHeight;
    }

    /**
     * The picker shows year, month, day, hour and minute, starts at the current time, and is
     * limited to the range from startDate to endDate. Choosing a time stores it in mDate, which
     * getDiaryParams later sends as showdate.
     */
    private void initTimePicker(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                dispBirth = format.format(date);
                mDate = date;
                mTime.setText(dispBirth);
                pvTime.dismiss();
            }
        }).setLayoutRes(R.layout.pickerview_time1, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final Button tvSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button ivCancel = (Button) v.findViewById(R.id.btnCancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))// 标题背景颜色
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.pickerview_hours), getString(R.string.pickerview_minutes), "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setSubCalSize(16)//确定取消按钮大小
                .setSubmitColor(getResources().getColor(R.color.diary_text59))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.diary_text59))//取消按钮文字颜色
                .setContentSize(16)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();
    }

    /**
     * Reads everything the editor passed in through the intent and wires up the views. The
     * "content" extra must be present, because its content field is read without a null check.
     */
    private void initView() {
        initTimePicker();
        userId = SPUtils.getUserId();
        // The prefix is the user id, then the current time to the second, then "android". Two
        // saves by the same user therefore get different names unless they fall within the same
        // second.
        mUploadPicNamePrefix = userId + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + "android";
        pic_name = mUploadPicNamePrefix;
        // Tags from an existing diary are converted into LabelBean entries in mTasteList before
        // the tag adapter is created.
        List<DiaryDetailEntity.DataBean.TasteListBean> tasteList = (List<DiaryDetailEntity.DataBean.TasteListBean>) getIntent().getSerializableExtra("tasteList");
        if (tasteList != null && tasteList.size() > 0) {
            for (DiaryDetailEntity.DataBean.TasteListBean tasteListBean : tasteList) {
                mTasteList.add(new LabelListEntity.LabelBean(tasteListBean.tid, tasteListBean.title,true));
            }
        }
        mBrandList = (List<BrandCateBean>)getIntent().getSerializableExtra("brandList");
        isUseVip = getIntent().getBooleanExtra("vip", false);
        mEffectCode = getIntent().getStringExtra("effectcode");
        mIsPrivate = getIntent().getBooleanExtra("isPrivate",false);
        mShowDate = getIntent().getStringExtra("showDate");
        mtitle = getIntent().getStringExtra("title");
        mBrief = getIntent().getStringExtra("brief");
        DiaryContentEntity diaryContentEntity = (DiaryContentEntity) getIntent().getSerializableExtra("content");
        mContent = diaryContentEntity.content;
        mDiaryid = getIntent().getStringExtra("diaryid");
        mLocalDiaryId = getIntent().getStringExtra("localdiaryid");
        mDiaryBookId = getIntent().getStringExtra("diary_book_id");
        mType = getIntent().getIntExtra("type", 3);
        mImagePaths = (ArrayList<UploadImageItem>) getIntent().getSerializableExtra("imagePaths");
        mToken = getIntent().getStringExtra("token");
        mTotalHeight = getIntent().getDoubleExtra("totalHeight", 0);
        mCampaignId = getIntent().getStringExtra("campaign");
        mTemplateId = getIntent().getStringExtra("template_id");

        // Kept non-null because it is sent as tempid and stored in the local row.
        if (mTemplateId == null) {
            mTemplateId = "";
        }

        mTimeLayout.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mErrorText.setOnClickListener(this);
        mTasteLayout.setOnClickListener(this);
        mQuestionIv.setOnClickListener(this);
        mIvArrowRight.setOnClickListener(this);
        // showDate uses the yyyyMMddHHmm form. If it cannot be parsed, the calendar keeps the
        // current time.
        if (!TextUtils.isEmpty(mShowDate)) {
            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                calendar.setTime(sdf.parse(mShowDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mDate = calendar.getTime();
        } else {
            mDate = new Date();
        }

        // The initial text uses the resource date pattern; a later pick in the time picker
        // replaces it with the picker's own format.
        mTime.setText(new SimpleDateFormat(getString(R.string.yyyy_year_month_day)).format(mDate));

        titleChangeListener();
        mTitleET.setText(mtitle);
        mContentTv.setText(mBrief);

        //init a pending progress dialog
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        ImageView loadingView = (ImageView) dialogView.findViewById(R.id.loading_view);
        Glide.with(this).load(R.drawable.dialog_loading).asGif().into(loadingView);
        mProgressDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The dialog is not cancelable, so it stays on screen until dismissDialog closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);

        mSaveDiaryTasteAdapter = new SaveDiaryTasteAdapter(mContext, mTasteList);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTasteRecyclerView.setLayoutManager(linearLayoutManager);
        mTasteRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
        mTasteRecyclerView.setAdapter(mSaveDiaryTasteAdapter);
        // Removing a tag updates the list and recomputes the tag row state. Any exception, such as
        // mDiaryBook still being null before the albums load, is swallowed after the removal has
        // already been shown.
        mSaveDiaryTasteAdapter.setOnItemClickListener(position -> {
            try {
                mTasteList.remove(position);
                mSaveDiaryTasteAdapter.notifyDataSetChanged();

                setShowPublicTag("0".equals(mDiaryBook.isPublic) ? false : true ,mTasteList.size() == 0);

            } catch (Exception e){

            }
        });
        mTitleET.addTextChangedListener(new MaxInputTextWatcher(mContext, mTitleET, 15));
        mContentTv.addTextChangedListener(new MaxInputTextWatcher(mContext, mContentTv, 100));

    }

    /**
     * The Save text is white while the title has at least one character and pale otherwise. The
     * click handler still checks for an empty title on its own.
     */
    private void titleChangeListener() {
        mSaveImg.setBackgroundResource(R.drawable.bg_ff94ca_21);
        mTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTitleET.getText().length() > 0) {
                    mSave.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mSave.setTextColor(Color.parseColor("#FFECF5"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:
                if(pvTime!= null) pvTime.show(v);
                break;
            case R.id.save:
                Utils.hideKeybord((Activity)mContext);

                // An empty title stops the save before the capture status is looked at.
                if(TextUtils.isEmpty(mTitleET.getText().toString())){
                    CustomToask.showToast(getString(R.string.please_input_title));
                    return;
                }
                // Status 0 means the pages are still being captured. The user is told, and
                // SendScreenImgToSaveEvent asks for the capture, whose result comes back through
                // changeCreateDiaryStatus. Only status 1 goes on to saving.
                if (mCreateDiaryStatus == 0) {
                    CustomToask.showToast(getString(R.string.creating_diary));
                    RxBus.getInstance().post(new SendScreenImgToSaveEvent());
                } else if (mCreateDiaryStatus == 2) {
                    CustomToask.showToast(getString(R.string.create_diary_fail));
                } else {
                    // Without a network connection, the diary goes straight to the local table and
                    // the screen closes; no album is required in that case.
                    if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
                        saveDiary();
                    } else {
                        if (mDiaryBook == null && TextUtils.isEmpty(mDiaryBookId)) {
                            CustomToask.showToast(getString(R.string.please_choose_diary_book));
                            return;
                        }
                        // Type 0 and diaries with no local id save directly. Otherwise the user
                        // chooses: doConfirm keeps the ids, while doCancel sets isNew and clears
                        // mDiaryid so that a new diary is added.
                        if (mType == 0) {
                            save();
                        } else if (TextUtils.isEmpty(mLocalDiaryId)) {
                            save();
                        } else {
                            final ConfirmNewDialog confirmNewDialog = new ConfirmNewDialog(mContext, getString(R.string.save_tip), getString(R.string.create), getString(R.string.override));
                            confirmNewDialog.show();
                            confirmNewDialog.setSaveCustomStyle();
                            confirmNewDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    confirmNewDialog.dismiss();
                                    save();
                                }

                                @Override
                                public void doCancel() {
                                    isNew = true;
                                    confirmNewDialog.dismiss();
                                    mDiaryid = "";
                                    save();
                                }
                            });
                            confirmNewDialog.setCanceledOnTouchOutside(false);
                        }

                    }
                }

                break;
            case R.id.question:
                // Each tap flips the tip and the icon together.
                mIsShowQuestionTip = !mIsShowQuestionTip;
                mQuestionIv.setImageDrawable(mIsShowQuestionTip ? getResources().getDrawable(R.mipmap.save_question_clicked) : getResources().getDrawable(R.mipmap.save_question));
                mTipLayout.setVisibility(mIsShowQuestionTip ? View.VISIBLE : View.GONE);
                break;
            case R.id.error_text:
                requestDiaryBook();
                break;
            // Both the tag layout and its arrow open the tag chooser with the current tags;
            // onActivityResult reads the reply under request code 1.
            case R.id.choose_taste_layout:
            case R.id.iv_arrow_right:
                Intent intent = new Intent(mContext, ChooseInterestGroupActivity.class);
                intent.putExtra("tastelist", (Serializable) mTasteList);
                intent.putExtra("cate", "diary");
                startActivityForResult(intent,1);
                break;

        }
    }

    /**
     * Disables Save, shows the progress dialog, then decides how the upload starts. If the content
     * JSON's data array holds any item of type "text", the begin broadcast is sent and the upload
     * waits for the complete broadcast handled by mReceiver. A parse error is reported and treated
     * as no text.
     */
    private void save() {
        mSave.setClickable(false);
        mProgressDialog.show();
        mDialogText.setText(getString(R.string.saving));
        // 有文字时先截取文字图片，否则直接上传
        boolean hasText = false;
        try {
            JSONObject json = new JSONObject(mContent);
            JSONArray jsonarr = JSONUtils.getJSONArray(json, "data", null);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject obj = jsonarr.getJSONObject(i);
                String type = JSONUtils.getString(obj, "type", "");
                if (type.equals("text")) {
                    hasText = true;
                    break;
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        if (hasText) {
            Intent intent = new Intent();
            intent.setAction("com.evrovex.diary.screentexts.begin.action");
            sendBroadcast(intent);
        } else if (TextUtils.isEmpty(mToken)) {
            getToken();
        } else {
            uploadQiniu();
        }

    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog and the screen right away, even in the middle of an upload, and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //clean resource
            dismissDialog();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for an upload token and resumes uploadQiniu with it. On failure, the diary is saved
     * locally, result code 1 is set with the original intent, and the screen closes.
     */
    private void getToken() {

        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                SaveDiaryActivity.this.mToken = token;
                uploadQiniu();
            }

            @Override
            public void onFail() {
                StatisticsUtils.reportError(getString(R.string.report_error1), mContent);
                dismissDialog();
                saveDiary();
                setResult(1, getIntent());
                finish();
            }
        });

    }

     /**
      * Uploads one image and drives the next step from its callback. The stored key uses
      * mCurrentUploadPic, which equals index when the call comes from uploadQiniu. For every image
      * before the last, each data item whose image equals this local path gets the hosted URL
      * referer + "/" + key in mContent, and then the next image is started. The last image's path
      * is not rewritten; after it, the diary is submitted.
      */
     void uploadQiniuHttp(final File file, final int index) {
        StringBuffer imgName = new StringBuffer();
        imgName.append(MD5Utils.encode(pic_name + mCurrentUploadPic));
        if (mImagePaths.get(index).imagepath.endsWith(".png")) {
            imgName.append(".png");
        } else {
            imgName.append(".jpg");
        }
        mUploadManager.put(file, imgName.toString(), mToken, (key, info, response) -> {
            if (info.isOK()) {
                // For the last image: type 0 modifies; a local id containing a letter modifies
                // unless isNew is set; anything else, including an all-digit local id, adds a new
                // diary.
                if (index == mImagePaths.size() - 1) {
                    if (mType == 0) {
                        modifyDiary();
                    } else if(isRealId(mLocalDiaryId) && !TextUtils.isEmpty(mLocalDiaryId)){
                        if(isNew){
                            uploadDiary();
                        }else{
                            modifyDiary();
                        }
                    }else{
                        uploadDiary();
                    }
                } else {
                    String content = mContent;
                    try {
                        JSONObject json = new JSONObject(content);
                        JSONArray jsonarr = JSONUtils.getJSONArray(json, "data", null);
                        for (int i = 0; i < jsonarr.length(); i++) {
                            JSONObject obj = jsonarr.getJSONObject(i);
                            String image = JSONUtils.getString(obj, "image", "");
                            if (image.equals(mImagePaths.get(index).imagepath)) {
                                obj.remove("image");
                                obj.put("image", DiaryApplication.referer + "/" + key);
                            }
                        }
                        content = json.toString();
                    } catch (Exception e) {
                        StatisticsUtils.reportError(getString(R.string.report_error2)+","+e.getMessage(), content);
                        MobclickAgent.reportError(mContext,e);
                        e.printStackTrace();
                    }
                    mContent = content;
                    mCurrentUploadPic++;
                    uploadQiniu();
                }

            } else {

                // A 401 gets one retry with a new token. getToken then restarts uploadQiniu at the
                // same index, because mCurrentUploadPic was not advanced.
                if(info.statusCode == 401){
                    if (!mIsReGetToken) {
                        mIsReGetToken = true;
                        getToken();
                    } else {
                        StatisticsUtils.reportError(getString(R.string.report_error9), mContent);
                        dismissDialog();
                        saveDiary();
                        setResult(1, getIntent());
                        finish();
                    }
                }else{
                    // Other failures report the status, file path, size, whether the file exists
                    // and whether it was the last image, then fall back to the local save.
                    StatisticsUtils.reportError(getString(R.string.report_error3)+","+info.error+","+info.statusCode+","
                            +file.getAbsolutePath()+","+file.length()+","+file.exists()+",isLastImg: "+(index == mImagePaths.size() - 1 ? true : false), mContent);
                    dismissDialog();
                    saveDiary();
                    setResult(1, getIntent());
                    finish();
                }

            }
        }, null);

    }

    /**
     * Returns true when the id contains at least one ASCII letter anywhere. For example, "a12"
     * matches and "12345" does not; null or empty returns false before any matching.
     */
    boolean isRealId(String localId){
        if(TextUtils.isEmpty(localId)) return false;
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(localId);
        return m.matches();

    }

    /**
     * Uploads the image at mCurrentUploadPic or, once all images are done or the list is empty,
     * submits the diary. Here a non-empty local id on its own leads to modify unless isNew is set,
     * without the letter check used after an image upload.
     */
    private void uploadQiniu() {
        int currentPicNum = mImagePaths.size();
        if (mCurrentUploadPic < currentPicNum) {
            int index = mCurrentUploadPic;
            if (!TextUtils.isEmpty(mImagePaths.get(index).imagepath)) {
                File file = new File(mImagePaths.get(index).imagepath);
                uploadQiniuHttp(file, index);
            }
        } else {
            if (mType == 0) {
                modifyDiary();
            } else if (!TextUtils.isEmpty(mLocalDiaryId)) {
                if (isNew) {
                    uploadDiary();
                } else {
                    modifyDiary();
                }
            } else {
                uploadDiary();
            }

        }
    }

    /**
     * Adds the diary using getDiaryParams. reCode "0" or "9010" with at least one data entry
     * counts as success. Any other reCode is reported, a DiaryEvent carrying a DialogActivity
     * intent with the reply is posted, and the diary is saved locally; a network error starts
     * DialogActivity directly and also saves locally.
     */
    private void uploadDiary() {
        RetrofitHelper.getDiaryApi()
                .addDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadDiaryEntity -> {
                    if ("0".equals(uploadDiaryEntity.reCode) || "9010".equals(uploadDiaryEntity.reCode)) {
                        if (uploadDiaryEntity.data != null && uploadDiaryEntity.data.size() > 0) {
                            saveSuccess(uploadDiaryEntity);
                        }
                    } else {
                        StatisticsUtils.reportError(getString(R.string.report_error4)+",recode:"+uploadDiaryEntity.reCode+",reMsg:"+uploadDiaryEntity.reMsg, mContent);
                        dismissDialog();
                        Intent intent = new Intent();
                        intent.putExtra("data", uploadDiaryEntity);
                        intent.setClass(mContext, DialogActivity.class);
                        RxBus.getInstance().post(new DiaryEvent(intent));
                        saveDiary();
                    }
                }, throwable -> {
                    StatisticsUtils.reportError(getString(R.string.report_error5)+","+throwable.getMessage(), mContent);
                    MobclickAgent.reportError(mContext,throwable);
                    dismissDialog();
                    Intent intent = new Intent();
                    intent.setClass(mContext, DialogActivity.class);
                    startActivity(intent);
                    saveDiary();
                });
    }

    public void saveSuccess(UploadDiaryEntity uploadDiaryEntity) {
        // The new id and diary count come from the first data entry, which uploadDiary has checked
        // exists.
        String diaryid = uploadDiaryEntity.data.get(0).diaryId;
        int diaryNum = uploadDiaryEntity.data.get(0).diarynum;
        RxBus.getInstance().post(new SaveDiaryEvent(true, false));
        dismissDialog();
        CustomToask.showToast(getString(R.string.save_success));
        // Type 1 removes the local row named by mDiaryid; other types ask listeners to refresh the
        // diary instead.
        if (mType == 1) {
            DatabaseBusiness.deleteDiary(mDiaryid);
        } else {
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        }
        if (mIsSave) {
            File dir = new File(FileConstants.DIARY_PIC_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The copy gets a timestamp name in the diary picture folder and is written on a
            // background thread.
            String newPath = FileConstants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
            copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath, newPath);
        }
        Intent intent = new Intent();
        intent.putExtra("diaryid", diaryid);
        intent.putExtra("diarytitle", mTitleET.getText().toString());
        intent.putExtra("diaryPage", mPage);
        intent.putExtra("diarynum", diaryNum);
        // Privacy follows the chosen album, where isPublic "0" means private; without an album it
        // falls back to the isPrivate extra.
        if(mDiaryBook != null){
            intent.putExtra("isprivate" , "0".equals(mDiaryBook.isPublic) ? true : false);
        }else{
            intent.putExtra("isprivate",mIsPrivate);
        }
        intent.putExtra("data", uploadDiaryEntity);
        intent.putExtra("diaryPic", mImagePaths.get(mImagePaths.size() - 1).imagepath);
        StringBuffer imgName = new StringBuffer();
        // This is the same name as the last image's upload key and the renderimg parameter: the
        // MD5 of pic_name plus the last image's index.
        imgName.append(MD5Utils.encode(pic_name + (mImagePaths.size() - 1)));
        if (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png")) {
            imgName.append(".png");
        } else {
            imgName.append(".jpg");
        }
        intent.putExtra("diaryimg", imgName.toString());
        // reCode "9010" also reaches this point, and in that case opens DialogActivity instead of
        // the share screen.
        if (uploadDiaryEntity.reCode.equals("0")) {
            intent.setClass(mContext, DiaryShareNewActivity.class);
        } else {
            intent.setClass(mContext, DialogActivity.class);
        }
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());//发通知，维护所有的画集
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());//发通知，维护画集详情块页数
        RxBus.getInstance().post(new DiaryEvent(intent));//发通知，Activity跳转

        // Feed entry built from the saved diary and the user's cached nickname and icon. It is
        // posted only when the diary is public.
        UserCareEntity.StateBean stateBean =  new UserCareEntity.StateBean("diary",
                "diary",
                diaryid,
                mTitleET.getText().toString(),
                imgName.toString(),
                String.valueOf(mDiaryHeight),
                String.valueOf(mDiaryWidth),
                0,
                false,
                "0",
                Utils.transferLongToDate(System.currentTimeMillis()),
                null,
                null,
                null,
                null,
                new UserBean(SPUtils.getUserId(),
                        SPUtils.getString("user_nickname",""),
                        SPUtils.getString("user_icon", "")));

        if(mDiaryBook != null){  //是否公开跟着选的画集走
            if (!"0".equals(mDiaryBook.isPublic)) {
                RxBus.getInstance().post(new RefreshHomeAttentionEvent(stateBean));//更新动态
            }
        }else{
            if (!mIsPrivate) {
                RxBus.getInstance().post(new RefreshHomeAttentionEvent(stateBean));//更新动态
            }
        }

        // Every step draft of the user is deleted before the screen closes.
        delStepDraft();
        finish();
    }


    /**
     * Builds the form sent to both add and modify. showdate is mDate as yyyyMMddHHmm, content is
     * gzip-compressed with compressFlag 1, and the raw text is added as spare only when
     * isOriginDataFlag is "0". An exception at any step is reported and the map built so far is
     * returned, so later keys are missing; for example, an empty mImagePaths stops it at
     * renderimg.
     */
    Map<String, String> getDiaryParams() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("title", mTitleET.getText().toString());
            map.put("brief", mContentTv.getText().toString());
            String format = new SimpleDateFormat("yyyyMMddHHmm").format(mDate);
            map.put("showdate", format);
            map.put("page_width", mDiaryWidth + "");
            map.put("page_height", mDiaryHeight + "");
            StringBuffer imgName = new StringBuffer();
            imgName.append(MD5Utils.encode(pic_name + (mImagePaths.size() - 1)));
            if (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png")) {
                imgName.append(".png");
            } else {
                imgName.append(".jpg");
            }
            map.put("renderimg", imgName.toString());
            map.put("totalheight", String.valueOf(mTotalHeight));
            map.put("compressFlag", "1");
            map.put("dataFlag", DiaryApplication.isOriginDataFlag);
            map.put("content", GZipUtil.compress(mContent));
            if (DiaryApplication.isOriginDataFlag.equals("0")) {
                map.put("spare", mContent);
            }
            map.put("ispublic", mIsPublic ? 1 + "" : 0 + "");
            map.put("campaignid", mCampaignId);
            map.put("tempid", mTemplateId);
            map.put("tasteid", mTasteList != null && mTasteList.size() >0 ? mTasteList.get(0).getTitle() : "");
            // diaryid is sent only for an update: type 0 uses mDiaryid, and other types use
            // mLocalDiaryId unless the user chose a new diary.
            if (mType == 0) {
                if(!TextUtils.isEmpty(mDiaryid)){
                    map.put("diaryid",mDiaryid);
                }
            } else {
                if (!isNew && !TextUtils.isEmpty(mLocalDiaryId)) {
                    map.put("diaryid", mLocalDiaryId);
                }
            }
            // The album id comes from the selected album, or else from the diary_book_id extra.
            if(mDiaryBook != null){
                map.put("albumid", mDiaryBook.albumId);
            }else{
                map.put("albumid",mDiaryBookId);
            }
            map.put("effectcode", mEffectCode);
            if (isUseVip) {
                map.put("vip", "1");
            } else {
                map.put("vip", "0");
            }
            // The brand list is serialized to JSON with Gson and sent as paidElements when the
            // result is not empty.
            Gson gson = new Gson();
            String json = gson.toJson(mBrandList); // 品牌列表
            if(!TextUtils.isEmpty(json)){
                map.put("paidElements", json);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext,e);
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Does not copy bytes; it writes a watermarked, compressed version of the image to newPath.
     */
    public void copyFile(String oldPath, String newPath) {
        saveWatermarkDiaryToAlbum(oldPath, newPath);
    }

    /**
     * Runs on a new thread: it decodes the image, adds a watermark, compresses it to the app
     * width, and asks the media scanner to index the file. Errors are only printed.
     */
    private void saveWatermarkDiaryToAlbum(final String oldPath, final String newPath) {
        new Thread(){
            @Override
            public void run(){
                try {
                    Bitmap oldbmp = BitmapFactory.decodeFile(oldPath);
                    Bitmap bitmap = BitmapUtils.createWatermarkBitmap(oldbmp);
                    // The value grows with the page count: mPage / 3 + 2, plus one when mPage is
                    // above 3 and not a multiple of 3. For example, 3 pages give 3, 5 give 4, 6
                    // give 4 and 7 give 5.
                    int quality = 2;
                    quality = mPage / 3 + 2;
                    if (mPage > 3 && mPage % 3 != 0) {
                        quality++;
                    }
                    NativeUtil.compressBitmap(bitmap, newPath, quality, DiaryApplication.getWidth());
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(newPath)));
                    sendBroadcast(intent);
                    mIsSave = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Updates the diary using getDiaryParams; only reCode "0" with data counts as success. Other
     * codes are reported, the diary is saved locally, result 1 is set and the screen closes. A
     * network error is reported and saved locally, and saveDiary closes the screen.
     */
    private void modifyDiary() {
        RetrofitHelper.getDiaryApi()
                .changeDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadDiaryEntity -> {
                    if ("0".equals(uploadDiaryEntity.reCode)) {
                        if (uploadDiaryEntity.data != null && uploadDiaryEntity.data.size() > 0) {
                            dismissDialog();
                            updateDiarySuccess(uploadDiaryEntity.data.get(0).diarynum, uploadDiaryEntity.data.get(0).diaryId);
                        }
                    } else {
                        dismissDialog();
                        StatisticsUtils.reportError(getString(R.string.report_error8)+",recode:"+uploadDiaryEntity.reCode+",reMsg:"+uploadDiaryEntity.reMsg, mContent);
                        saveDiary();
                        setResult(1, getIntent());
                        finish();
                    }
                }, throwable -> {
                    StatisticsUtils.reportError(getString(R.string.report_error7)+","+throwable.getMessage(), mContent);
                    MobclickAgent.reportError(mContext,throwable);
                    dismissDialog();
                    saveDiary();
                });
    }

    /**
     * Works like saveSuccess, but always opens the share screen, takes the privacy from the
     * isPrivate extra, and posts no feed entry.
     */
    private void updateDiarySuccess(int diarynum, String diaryid) {
        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        CustomToask.showToast(getString(R.string.save_success));
        if (mType == 1) {
            DatabaseBusiness.deleteDiary(mDiaryid);
        }
        RxBus.getInstance().post(new SaveDiaryEvent(true, false));
        if (mIsSave) {
            File dir = new File(FileConstants.DIARY_PIC_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String newPath = FileConstants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
            copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath, newPath);
        }
        Intent intent = new Intent(mContext, DiaryShareNewActivity.class);
        intent.putExtra("diaryid", diaryid);
        intent.putExtra("diarytitle", mTitleET.getText().toString());
        intent.putExtra("diaryPage", mPage);
        intent.putExtra("diarynum", diarynum);
        intent.putExtra("isprivate", mIsPrivate);
        intent.putExtra("diaryPic", mImagePaths.get(mImagePaths.size() - 1).imagepath);
        StringBuffer imgName = new StringBuffer();
        imgName.append(MD5Utils.encode(pic_name + (mImagePaths.size() - 1)));
        if (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png")) {
            imgName.append(".png");
        } else {
            imgName.append(".jpg");
        }
        intent.putExtra("diaryimg", imgName.toString());
        RxBus.getInstance().post(new DiaryEvent(intent));
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        delStepDraft();

        finish();
    }

    /**
     * Writes the diary to the local table on a new thread and closes the screen at once, without
     * waiting for the write. The row stores mDiaryid, the current time as yyyyMMddHHmm and the
     * last image as its picture. Exceptions on the thread are swallowed.
     */
    private void saveDiary() {
        new Thread(){
            @Override
            public void run() {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    String nowtime = format.format(System.currentTimeMillis());
                    DiaryTable diaryTable = new DiaryTable(mDiaryid, mTitleET.getText().toString(), nowtime, mImagePaths.get
                            (mImagePaths.size() - 1).imagepath, userId, mContent, mIsPublic ? 1 : 0, 1, mCampaignId, mDiaryWidth,
                            mDiaryHeight, 0, mTemplateId);
                    // A non-empty mDiaryid outside type 0 is parsed as the row id to update; if it
                    // is not a number, the write is skipped. Otherwise the new row's own table_id
                    // is used.
                    if (!TextUtils.isEmpty(mDiaryid) && mType != 0) {
                        try {
                            long diaryId = Long.parseLong(mDiaryid);
                            DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryTable.table_id);
                    }
                    CustomToask.showToastInThread(getString(R.string.save_to_hang_in_the_air));
                    if (mIsSave) {
                        File dir = new File(FileConstants.DIARY_PIC_SAVEPATH);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String newPath = FileConstants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
                        copyFile(mImagePaths.get(mImagePaths.size() - 1).imagepath, newPath);
                    }

                    // Listeners are told about the local save, the album changes and the drafts,
                    // and then the step drafts are removed.
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
                    RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                    RxBus.getInstance().post(new SaveDraftEvent());
                    delStepDraft();
                } catch (Exception e) {
                }
            }
        }.start();
        finish();
    }

    /**
     * Deletes all of the current user's step drafts one at a time; an empty list deletes nothing.
     */
    private void delStepDraft() {
        List<DiaryExceptionTable> diaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        DiaryExceptionTable table;
        for (int i = 0; i < diaryList.size(); i++) {
            table = diaryList.get(i);
            DatabaseBusiness.deleteStepDiary(table.table_id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag chooser's reply is accepted under RESULT_CANCELED whenever data is present. It
        // replaces the tags completely, and a missing or empty list clears them. The tag row is
        // only redrawn when an album is selected.
        if(resultCode == RESULT_CANCELED && data != null){
            List<LabelListEntity.LabelBean> toBeStored = (List<LabelListEntity.LabelBean>)data.getSerializableExtra("tastelist");
            mTasteList.clear();
            if(toBeStored != null&& toBeStored.size() > 0){
                mTasteList.addAll(toBeStored);
            }
            if(mDiaryBook != null){
                setShowPublicTag("0".equals(mDiaryBook.isPublic) ? false : true ,mTasteList.size() == 0);
            }
            mSaveDiaryTasteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported as a pair for analytics.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
