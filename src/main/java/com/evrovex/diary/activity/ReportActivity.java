/*
 * Runs a report screen where the user ticks reasons from a fixed list of six, may type a
 * description and a link, may attach up to two pictures, and then submits. With pictures, the
 * commit is strictly ordered: compress each image one after another, read each compressed image's
 * width and height, fetch an upload token, upload all images in parallel, join their URLs in list
 * order, and call jubao. Without pictures, jubao is called at once. mImageList is shared by the
 * picture adapter, the compression chain and the upload step, and initArray must resize the index
 * arrays whenever that list changes.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SpaceItemDecoration;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.TextInfoDialog;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends SwipeBackActivity {
    public static final String TAG = ReportActivity.class.getSimpleName();
    /**
     * Intent extra keys for the report's type and the related code, both passed unchanged to
     * jubao.
     */
    public static final String TYPE_SHOW = "show_type";
    public static final String CODE_RELATE = "code_relate";
    @Bind(R.id.report_pic_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.recycler_report)
    RecyclerView mReportRecycler;
    @Bind(R.id.et_des)
    EditText mDesET;
    @Bind(R.id.scroll)
    ScrollView mScrollView;
    @Bind(R.id.rl_bottom_commit)
    View mBottomView;

    private NoteImgAdapter mImgAdapter;
    private String link;
    private ArrayList<String> mImageList = new ArrayList<>();
    private LoadingDialog loadingDialog = LoadingDialog.newInstance();
    private List<ReportItem> mDatas = new ArrayList<>();
    private ReportAdapter mReportAdapter;
    private String showType;
    private String relatedCode;
    private String reason;
    /**
     * Holds upload results only so completed uploads can be counted against mImageList's size.
     */
    private List<String> mUpLoadList = new ArrayList<>();
    /**
     * Indexed like mImageList, so the width, height and uploaded URL for image i sit at index i;
     * initArray resizes all three to the list's current size.
     */
    private int[] mWidthArray;
    private int[] mHeightArray;
    /**
     * Comma-joined results of the upload step, for example "a,b" for two URLs; picUrl is what
     * jubao receives as its pictures argument.
     */
    StringBuffer mWidth = new StringBuffer();
    StringBuffer mHeight = new StringBuffer();
    StringBuffer picUrl = new StringBuffer();
    private String[] mPicArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.newInstance();
        // Missing extras leave showType and relatedCode null, and they are passed to jubao as
        // null.
        if (getIntent() != null) {
            showType = getIntent().getStringExtra(TYPE_SHOW);
            relatedCode = getIntent().getStringExtra(CODE_RELATE);
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }

    @OnClick({R.id.back, R.id.rl_bottom_commit, R.id.report_diary})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom_commit:
                // Each ticked reason is inserted at the front with a comma, so ticking rows 1 and
                // 3 gives "reason3,reason1,", in reverse order with a trailing comma. An empty
                // builder means nothing was ticked.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isSelected) {
                        builder.insert(0, (mDatas.get(i).reason + ","));
                    }
                }
                if (TextUtils.isEmpty(builder.toString())) {
                    CustomToask.showToast(getString(R.string.please_choose_report_reason));
                } else {
                    reason = builder.toString();
                    // The link comes from the adapter, whose text watcher keeps it in step with
                    // the link field in the list.
                    link = mReportAdapter.link;
                    // The wait dialog cannot be cancelled by touching outside it; each failure
                    // path in compression, token, upload and submit dismisses it.
                    loadingDialog.setText(getString(R.string.pic_upload_wait))
                            .setOnDismissListener(dialogInterface -> {

                            })
                            .setOutCancel(false).show(getSupportFragmentManager());

                    // Pictures go through compression, token and upload before jubao runs; without
                    // pictures the report is sent at once with picUrl's current text.
                    if (mImageList != null && mImageList.size() > 0) {
                        compressImg();
                    } else {
                        jubao(showType, relatedCode, reason, link, mDesET.getText().toString(), String.valueOf(picUrl));
                    }
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.report_diary:
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("diaryid", Constants.reportDiaryId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the compression chain at the first image; the caller has already checked that
     * mImageList is not empty.
     */
    private void compressImg() {
        compressIndex(0);
    }

    /**
     * Compresses one image and starts the next from its success callback, so images are handled
     * one at a time in list order. With two images, index 0 succeeds and calls compressIndex(1);
     * index 1 equals size minus 1, so sizes are read and getToken follows. A single failure stops
     * the chain, dismisses the dialog and shows an upload-failure toast.
     */
    private void compressIndex(int index) {
        ImageCompressUtils.from(mContext).load(mImageList.get(index)).execute(new ImageCompressUtils.OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // Replaces the picked path with the compressed file's path, so the size reading
                // and the upload both use the compressed file.
                mImageList.set(index, file.getAbsolutePath());
                if (index == mImageList.size() - 1) {
                    // Clears the joined buffers so a new submit does not append to text left by an
                    // earlier attempt.
                    picUrl.delete(0, picUrl.length());
                    mHeight.delete(0, mHeight.length());
                    mWidth.delete(0, mWidth.length());
                    Bitmap bitmap = null;
                    try {
                        // Each decoded image's outWidth and outHeight are stored at that image's
                        // index; a decode exception is only printed, and getToken still runs.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        for (int i = 0; i < mImageList.size(); i++) {
                            bitmap = BitmapFactory.decodeFile(mImageList.get(i), options);
                            mWidthArray[i] = options.outWidth;
                            mHeightArray[i] = options.outHeight;
                        }
                        if (null != bitmap) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getToken();
                } else {
                    compressIndex(index + 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.onDismiss(null);
                CustomToask.showToast(mContext.getString(R.string.upload_fail));
            }
        });
    }

    /**
     * Fetches an upload token; success hands it to upLoadPic, while failure dismisses the dialog
     * and shows an upload-failure toast.
     */
    private void getToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                upLoadPic(token);
            }

            @Override
            public void onFail() {
                loadingDialog.onDismiss(null);
                CustomToask.showToast(mContext.getString(R.string.upload_fail));
            }
        });
    }

    private void initData() {
        // At this point mImageList is empty, so all three arrays start with length zero.
        initArray();
        String[] strings = {getString(R.string.report1), getString(R.string.report2), getString(R.string.report3), getString(R.string.report4),
                getString(R.string.report5), getString(R.string.report6)};
        for (String string : strings) {
            mDatas.add(new ReportItem(string, false, false));
        }
        mReportAdapter = new ReportAdapter(R.layout.jubao_item, mDatas);
        mReportRecycler.setAdapter(mReportAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mReportRecycler.setLayoutManager(manager);
        mReportRecycler.addItemDecoration(new SpaceItemDecoration(mContext, 18));

        // Tapping a row's top area toggles its selection. Position 4 also toggles isShowUrl and
        // switches the description hint between the link request and the normal hint. Every other
        // row keeps isShowUrl false.
        mReportAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReportItem item = (ReportItem) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.jubao_top:
                        item.isSelected = !item.isSelected;
                        // the fifth reason asks for the original diary's link
                        if (position == 4) {
                            item.isShowUrl = !item.isShowUrl;
                            if (item.isShowUrl) {
                                mDesET.setHint(getResources().getString(R.string.please_provide_origin_diaryurl));
                            } else {
                                mDesET.setHint(getResources().getString(R.string.hint_report_edit));
                            }
                        } else {
                            item.isShowUrl = false;
                        }
                        // Redraws the tapped row so its check icon matches isSelected.
                        adapter.notifyItemChanged(position);
                        mReportRecycler.postInvalidate();
                        mReportRecycler.invalidate();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter is built over mImageList itself, so changes to that list show after a notify
        // call.
        mImgAdapter = new NoteImgAdapter(mImageList);
        mRecyclerView.setAdapter(mImgAdapter);
        //添加footerview
        addHeadView(mImgAdapter);
    }

    /**
     * Adds an add-picture image after the thumbnails. Its click opens the picker with request code
     * 2, passing count 2 and the current size, but only while fewer than two pictures are
     * attached. With one picture the picker opens; with two, a dialog reports the limit.
     */
    private void addHeadView(NoteImgAdapter adapter) {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_note_pic, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView addImageView = (ImageView) footerView.findViewById(R.id.note_pic);
        addImageView.setImageResource(R.drawable.add_image_plus);
        addImageView.setOnClickListener(v -> {
            if (adapter.getData().size() < 2) {
                Intent intent = new Intent(mContext, ChooseNotePicActivity.class);
                intent.putExtra("count", 2);
                intent.putExtra("type", 1);
                intent.putExtra("size", adapter.getData().size());
                startActivityForResult(intent, 2);
            } else {
                new TextInfoDialog(mContext, getString(R.string.max_two_pic)).show();
            }
        });
        adapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> img = data.getStringArrayListExtra("img");
                    // An empty or missing returned list leaves the current pictures unchanged.
                    if (img != null && img.size() > 0) {
                        mImageList.clear();
                        mImageList.addAll(img);
                        mImgAdapter.notifyDataSetChanged();
                        //上传过的重新上传
                        initArray();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> img = data.getStringArrayListExtra("img");
                    mImageList.addAll(img);
                    initArray();
                    mImgAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run after each change to mImageList, because compression and upload write to these
     * arrays by image index.
     */
    private void initArray() {
        mWidthArray = new int[mImageList.size()];
        mHeightArray = new int[mImageList.size()];
        mPicArray = new String[mImageList.size()];
    }

    /**
     * Starts every upload at once, one per image. Each success stores its URL at the image's
     * index, so mPicArray keeps list order even when uploads finish out of order. When the success
     * count equals the image count, URLs, widths and heights are joined with commas. For URLs a
     * and b with widths 100 and 200, picUrl becomes "a,b" and mWidth becomes "100,200".
     */
    private void upLoadPic(String token) {
        // Cleared so the completion count starts at zero for this submit.
        mUpLoadList.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            // Copied into a final local so each callback keeps its own index.
            final int finalI = i;
            QiniuUtils.uploadPic(new File(mImageList.get(i)), 0, token, new QiniuUtils.UploadPicListener() {
                @Override
                public synchronized void onSuccess(String url) {
                    mUpLoadList.add(url);
                    mPicArray[finalI] = url;
                    Logger.e(mPicArray[finalI]);
                    if (mUpLoadList.size() == mImageList.size()) {
                        for (int i = 0; i < mPicArray.length; i++) {
                            if (i == 0) {
                                picUrl.append(mPicArray[i]);
                                mWidth.append(mWidthArray[i]);
                                mHeight.append(mHeightArray[i]);
                            } else {
                                picUrl.append(",").append(mPicArray[i]);
                                mWidth.append(",").append(mWidthArray[i]);
                                mHeight.append(",").append(mHeightArray[i]);
                            }
                        }
                    }
                    // picUrl was cleared before compression and stays empty until the last success
                    // joins it, so jubao is reached only once the count matches the image count.
                    if (!TextUtils.isEmpty(picUrl)) {
                        loadingDialog.onDismiss(null);
                        jubao(showType, relatedCode, reason, link, mDesET.getText().toString(), String.valueOf(picUrl));
                    }
                }

                @Override
                public void onFail(ResponseInfo info) {
                    loadingDialog.onDismiss(null);
                    Log.e(TAG, info.toString());
                }
            });
        }
    }

    public class NoteImgAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

        public NoteImgAdapter(List<String> data) {
            super(R.layout.item_note_pic, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // A value containing a slash is loaded as a file path as it is; any other value first
            // goes through Utils.getCorrectDiaryImageUrl. Both load as 104 dp squares and fall
            // back to square_pp on error.
            if (item.contains("/")) {
                Glide.with(mContext)
                        .load(item)
                        .asBitmap()
                        .dontAnimate()
                        .error(R.mipmap.square_pp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(DensityUtil.dip2px(104), DensityUtil.dip2px(104))
                        .into((ImageView) helper.getView(R.id.note_pic));
            } else {
                Glide.with(mContext)
                        .load(Utils.getCorrectDiaryImageUrl(item, 0, 0,false))
                        .asBitmap()
                        .dontAnimate()
                        .error(R.mipmap.square_pp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(DensityUtil.dip2px(104), DensityUtil.dip2px(104))
                        .into((ImageView) helper.getView(R.id.note_pic));
            }
            // Opens the viewer with the whole list and this picture's position, using request code
            // 1 so onActivityResult replaces the list. indexOf returns the first match, so two
            // identical paths both open at the first one.
            helper.getView(R.id.note_pic).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ShowLargeImgActivity.class);
                intent.putExtra("img", mImageList);
                intent.putExtra("position", mImageList.indexOf(item));
                startActivityForResult(intent, 1);
            });
        }
    }

    /**
     * Sends the report on an io thread and handles the reply on the main thread. reCode "0" closes
     * the screen and shows a success toast. Any other code dismisses the dialog and shows the
     * server's reMsg. A thrown error dismisses the dialog and shows a failure toast.
     */
    public void jubao(String type, String code, String reason, String link, String content, String pics) {
        RetrofitHelper.getDiaryApi()
                .jubao(type, code, reason, link, content, pics)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        finish();
                        CustomToask.showToast(DiaryApplication.getContext().getString(R.string.report_success));
                    } else {
                        loadingDialog.onDismiss(null);
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    loadingDialog.onDismiss(null);
                    CustomToask.showToast(DiaryApplication.getContext().getString(R.string.report_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Shows each reason with a ticked or unticked icon and holds the link typed into any row's
     * link field.
     */
    class ReportAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {
        /**
         * The last text typed into a link field, read by onViewClick at commit.
         */
        private String link;

        private ReportAdapter(int layoutResId, @Nullable List<ReportItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportItem item) {
            helper.setText(R.id.jubao_reason, item.reason)
                    .setImageResource(R.id.selected, item.isSelected ? R.mipmap.ic_select : R.mipmap.ic_not_select)
                    .setGone(R.id.original_url, false)
                    .addOnClickListener(R.id.jubao_top);
            // Puts the saved link back into a row's field when that row is bound again.
            if (!TextUtils.isEmpty(link)) {
                ((EditText) helper.getView(R.id.link)).setText(link);
            }
            EditText linkView = (EditText) helper.getView(R.id.link);
            // A recycled row's field keeps its previous watcher in its tag; removing that watcher
            // first stops watchers piling up on the same field.
            if (linkView.getTag(R.id.link) instanceof TextWatcher) {
                linkView.removeTextChangedListener((TextWatcher) linkView.getTag(R.id.link));
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit overwrites the single link, so the text from whichever row was
                    // edited last wins.
                    link = s.toString();
                }
            };
            linkView.addTextChangedListener(watcher);
            linkView.setTag(R.id.link, watcher);
        }
    }

    /**
     * One reason row: its text, whether it is ticked, and whether it asks for a link. The outer
     * class reads these private fields directly.
     */
    class ReportItem {
        private String reason;
        private boolean isSelected;
        private boolean isShowUrl;

        ReportItem(String reason, boolean isSelected, boolean isShowUrl) {
            this.reason = reason;
            this.isSelected = isSelected;
            this.isShowUrl = isShowUrl;
        }
    }
}
