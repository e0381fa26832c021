/*
 * Lets the user pick a print cover template for a diary, edit its title and author, and optionally
 * place a cropped image on it, then captures the finished cover as an image, uploads it and
 * returns it to the caller. onCreate reads the preset name and author, then requestData loads page
 * 1 of templates into a horizontal list; choosing an item, or the first result, makes setCoverData
 * load the template image and place the text block and image slot from the template's coordinates.
 * Text edits go through one shared input field, whose bar replaces the bottom bar while the soft
 * keyboard takes up the screen. Confirming runs screenPic, then getToken, then uploadPic, which
 * finishes with the edited bean as the result; a failed token or upload step calls restoreEditAids
 * to bring back what the capture hid.
 */
package com.evrovex.diary.activity.shop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseCoverActivity;
import com.evrovex.diary.adapter.PrintDiaryCoverAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.PrintDiaryCoverEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fields below are filled by ButterKnife.bind in onCreate and stay null before it; the
 * deprecation suppression covers setBackgroundDrawable in restoreEditAids.
 */
@SuppressWarnings("deprecation")
public class SelectPrintDiaryCoverActivity extends SwipeBackActivity {

    private static final String TAG = "SelectPrintDiaryCoverAc";
    @Bind(R.id.title)
    TextView mTitleBarTV;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;

    @Bind(R.id.iv_cover)
    ImageView mCoverIV;
    @Bind(R.id.rl_cover_layout)
    RelativeLayout mCoverLayoutRL;
    @Bind(R.id.rl_title_parent)
    RelativeLayout mTitleParentRL;
    @Bind(R.id.tv_title)
    TextView mTitleTV;
    @Bind(R.id.tv_author)
    TextView mAuthorTV;

    @Bind(R.id.rl_title)
    RelativeLayout mTitleRL;
    @Bind(R.id.rl_author)
    RelativeLayout mAuthorRL;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_reload)
    TextView tvReload;

    @Bind(R.id.v_1)
    View v1;
    @Bind(R.id.v_2)
    View v2;

    @Bind(R.id.root_layout)
    LinearLayout mRootLayout;
    @Bind(R.id.rl_bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.ll_input_layout)
    LinearLayout mInputLayoutLL;

    @Bind(R.id.et)
    EditText mET;

    @Bind(R.id.red_cover1)
    ImageView redCover1;
    @Bind(R.id.res_cover2)
    ImageView resCover2;
    @Bind(R.id.red_cover3)
    ImageView redCover3;
    @Bind(R.id.iv_select)
    ImageView mSelect;
    /**
     * Its height is recomputed in every onResume so the cover area fills the space left between
     * the title bar and the bottom bar.
     */
    @Bind(R.id.ll_cover_parent)
    RelativeLayout CoverParentLayoutLL;
    private float pw;
    private float ph;

    /**
     * Backing list shared with mAdapter; requestData appends to it before notifying the adapter,
     * and item-click positions index into it.
     */
    private List<PrintDiaryCoverEntity.DataBean> mListData = new ArrayList<>();
    private PrintDiaryCoverAdapter mAdapter;
    //1 编辑标题 2 编辑作者
    private int mType;

    /**
     * Sent as the page and count query values, so the single request asks for 20 covers on page 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;

    /**
     * Preset text from the starting intent; when both are non-empty they replace each template's
     * own covername and subname in setCoverData.
     */
    private String mName;
    private String mAuthor;
    /**
     * Template being edited; setCoverData reads its layout numbers, and screenPic and uploadPic
     * write the edited text and uploaded image URL into it before it is returned.
     */
    private PrintDiaryCoverEntity.DataBean mSelectBean;
    /**
     * Request code for ChooseCoverActivity, matched again in onActivityResult.
     */
    private int REQUEST_PRINT_COVER = 1;
    private String mCropUrl;
    /**
     * Index of the chosen item in mListData. setCoverData and the image-slot click read crop and
     * size data through it, so it is expected to point at the same item as mSelectBean.
     */
    private int mPosition;
    private int picHeight;
    private int picWidth;
    /**
     * Backgrounds saved by screenPic before it blanks them for the capture; restoreEditAids puts
     * them back if the token or upload step fails.
     */
    private Drawable mTitleRLBg;
    private Drawable mAuthorRLBg;
    private Drawable mCoverLayoutBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_print_diary_cover);
        // Binding must come before initUI and initData, which both use the bound views.
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("cover_name");
        mAuthor = getIntent().getStringExtra("cover_author");
        // initData creates mAdapter before requestData runs, because the success callback notifies
        // it.
        initUI();
        initData();
        requestData();
    }


    private void initData() {
        // An item click records the index and bean, then rebuilds the preview for that template.
        mAdapter = new PrintDiaryCoverAdapter(SelectPrintDiaryCoverActivity.this, mListData, new PrintDiaryCoverAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mPosition = position;
                mSelectBean = mListData.get(position);
                setCoverData();
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        // Horizontal orientation lays the templates out as one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Reload is made visible only by requestData's failure paths and simply repeats the
        // request.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void initUI() {
        mTitleBarTV.setText(getString(R.string.edit_cover));
        mTitleRightTV.setText(getString(R.string.confirm));
        mTitleRightTV.setVisibility(View.VISIBLE);

        // The listener runs on every layout pass of the whole window and re-decides which bar to
        // show each time.
        final View decorView = getWindow().getDecorView();
        // 可见区域小于 80% 时视为软键盘弹出，切换到输入栏
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Example: a 2000 px decor view with a 1200 px visible frame gives 0.6, below 0.8,
                // so the bottom bar is hidden and the input bar shown.
                double visibleHeight = r.bottom - r.top;
                final double visibleRatio = visibleHeight / decorView.getHeight();
                boolean visible = visibleRatio < 0.8;

                if (visible) {
                    mBottomLayout.setVisibility(View.GONE);
                    mInputLayoutLL.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mInputLayoutLL.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: with a 1920 px screen, a 60 px status bar and dip2px returning 138 and 384, the
        // cover area gets 1920 - 60 - 138 - 384 = 1338 px.
        int statusH = Utils.getStatusHeight(this);
        int titleH = DensityUtil.dip2px(46);
        int bottomH = DensityUtil.dip2px(128);
        int height = DiaryApplication.getHeight() - statusH - titleH - bottomH;
        ViewGroup.LayoutParams layoutParams = CoverParentLayoutLL.getLayoutParams();
        layoutParams.height = height;
        CoverParentLayoutLL.setLayoutParams(layoutParams);

        // Paired with onPageEnd in onPause so the analytics page span covers the time this screen
        // is in front.
        MobclickAgent.onPageStart(getClass().getName());
    }

    private void setCoverData() {
        // mSelectBean stays null until an item click or the first loaded result sets it, so
        // earlier calls do nothing.
        if (mSelectBean == null)
            return;
        // The template image loads asynchronously; every layout change below waits until it is
        // ready, so the preview never shows new positions over the old image.
        Glide.with(this).load(mSelectBean.coverimg).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mCoverIV.setImageDrawable(resource);
                mTitleParentRL.setVisibility(View.VISIBLE);

                int height = DiaryApplication.getHeight();
                int width = DiaryApplication.getWidth();

                // 按 274x432 的封面尺寸换算位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleParentRL.getLayoutParams();
                // Example: with coverwidth 548 and textleft 100 the left margin is 274 * 100 / 548
                // = 50 before dip2px; the top margin uses 432 and coverheight the same way.
                layoutParams.leftMargin = DensityUtil.dip2px(274 * mSelectBean.textleft / mSelectBean.coverwidth);
                layoutParams.topMargin = DensityUtil.dip2px(432 * mSelectBean.texttop / mSelectBean.coverheight);

                mTitleParentRL.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mSelect.getLayoutParams();
                // The custom image slot uses the same scaling: width and left on the 274 scale,
                // height and top on the 432 scale.
                layoutParams1.width = DensityUtil.dip2px(274 * mSelectBean.customwidth / mSelectBean.coverwidth);
                layoutParams1.height = DensityUtil.dip2px(432 * mSelectBean.customheight / mSelectBean.coverheight);
                layoutParams1.leftMargin = DensityUtil.dip2px(274 * mSelectBean.customleft / mSelectBean.coverwidth);
                layoutParams1.topMargin = DensityUtil.dip2px(432 * mSelectBean.customtop / mSelectBean.coverheight);
                mSelect.setLayoutParams(layoutParams1);
                // redCover3 gets the same LayoutParams object, so the tappable marker sits exactly
                // over the image slot.
                redCover3.setLayoutParams(layoutParams1);
                // cropurl is set in this class only by onActivityResult and is loaded as a local
                // File. The check reads mSelectBean but the load reads mListData at mPosition;
                // both name the same item when they were set together.
                if (mSelectBean.cropurl != null){
                    mSelect.setVisibility(View.VISIBLE);
                    Log.d(TAG, "onResourceReady: "+ mSelectBean.cropurl);
                    File file = new File(mListData.get(mPosition).cropurl);
                    Glide.with(SelectPrintDiaryCoverActivity.this).load(file).into(mSelect);
                }else {
                    mSelect.setVisibility(View.GONE);
                    mCoverIV.setVisibility(View.VISIBLE);
                }

                // Preset text is used only when both name and author are non-empty; otherwise both
                // lines come from the template.
                if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mAuthor)) {
                    mTitleTV.setText(mName);
                    mAuthorTV.setText(mAuthor);
                } else {
                    mTitleTV.setText(mSelectBean.covername);
                    mAuthorTV.setText(mSelectBean.subname);
                }

                //  C（居中）L（左） R（右）
                switch (mSelectBean.textalign) {
                    case "C":
                        mTitleTV.setGravity(Gravity.CENTER);
                        mAuthorTV.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        v1.setLayoutParams(params);
                        v2.setLayoutParams(params);
                        break;
                    case "L":
                        mTitleTV.setGravity(Gravity.LEFT);
                        mAuthorTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                        v1.setLayoutParams(params_1);
                        v2.setLayoutParams(params_1);
                        break;
                    case "R":
                        mTitleTV.setGravity(Gravity.RIGHT);
                        mAuthorTV.setGravity(Gravity.RIGHT);
                        v1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        v2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

                        break;

                }

                // Each marker blinks twice to show what can be edited on the new template.
                showAnim(redCover1);
                showAnim(resCover2);
                showAnim(redCover3);
            }
        });
    }


    private void requestData() {
        // The pending dialog is dismissed on both the success and the error path.
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);
        // The request runs on the io scheduler and both callbacks on the main thread, since they
        // touch views and the adapter.
        RetrofitHelper.getShopApi().getPrintDiaryCoverList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PrintDiaryCoverEntity>() {
                            @Override
                            public void call(PrintDiaryCoverEntity entity) {
                                tvReload.setVisibility(View.GONE);
                                dialog.dismiss();
                                // A reCode other than "0" shows the reload text. On success the
                                // first cover is highlighted and previewed automatically.
                                if ("0".equals(entity.reCode)) {
                                    // Results are appended to any items already in the list rather
                                    // than replacing them.
                                    mListData.addAll(entity.data);
                                    mAdapter.mSelectItem = 0;
                                    mAdapter.notifyDataSetChanged();
                                    if (!mListData.isEmpty()) {
                                        mSelectBean = mListData.get(0);
                                        setCoverData();
                                    }
                                } else {
                                    tvReload.setVisibility(View.VISIBLE);
                                    CustomToask.showNotNetworkToast();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A thrown error shows the reload text and the same network toast
                                // as a non-zero reCode.
                                tvReload.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                CustomToask.showNotNetworkToast();
                                throwable.printStackTrace();
                            }
                        });


    }


    @OnClick({R.id.back, R.id.tv_title, R.id.tv_confirm, R.id.right_text, R.id.tv_author, R.id.red_cover3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title:
                // mType tells inputConfirm which line the shared input replaces; the field is
                // prefilled with the current text and the cursor moved to its end.
                mType = 1;
                Utils.showKeyboard(mET);
                mET.setText(mTitleTV.getText().toString());
                Utils.endCursor(mET);
                break;
            case R.id.tv_author:
                mType = 2;
                Utils.showKeyboard(mET);
                mET.setText(mAuthorTV.getText().toString());
                Utils.endCursor(mET);
                break;
            case R.id.tv_confirm:
                inputConfirm();
                break;
            case R.id.right_text:
                // Guards screenPic, which dereferences mSelectBean; a non-empty list means the
                // load has already set it.
                if (mListData.size() == 0) {
                    CustomToask.showToast(getString(R.string.please_choose_cover));
                    return;
                }
                screenPic();
                break;

            case R.id.red_cover3:
                // Passes the image slot's size on the same 274x432 scale as setCoverData; for
                // example customwidth 274 on a 548-wide cover sends width 137. The reply arrives
                // in onActivityResult.
                Intent intent = new Intent(this, ChooseCoverActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("width",274 * mListData.get(mPosition).customwidth / mListData.get(mPosition).coverwidth);
                intent.putExtra("height",432 * mListData.get(mPosition).customheight / mListData.get(mPosition).coverheight);
                startActivityForResult(intent, REQUEST_PRINT_COVER);
                break;
        }
    }

    private void inputConfirm() {
        // Trimming makes whitespace-only input count as empty, which is refused with a toast and
        // leaves both lines unchanged.
        String text = mET.getText().toString().trim();
        if (text.length() == 0) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        // Any mType other than 1, including the initial 0, writes the author line.
        if (mType == 1) {
            mTitleTV.setText(text);
        } else {
            mAuthorTV.setText(text);
        }

        // Once the keyboard closes, the layout listener switches back from the input bar to the
        // bottom bar.
        mET.setText("");
        Utils.hideKeybord(this);
    }

    private void screenPic() {
        // Markers are hidden and the text backgrounds made transparent so only the cover itself
        // ends up in the captured image.
        redCover1.setVisibility(View.GONE);
        resCover2.setVisibility(View.GONE);
        redCover3.setVisibility(View.GONE);
        // The backgrounds are read before they are overwritten below; read afterwards,
        // restoreEditAids would only get back the transparent and white replacements.
        mTitleRLBg = mTitleRL.getBackground();
        mAuthorRLBg = mAuthorRL.getBackground();
        mCoverLayoutBg = mCoverLayoutRL.getBackground();
        mTitleRL.setBackgroundResource(R.color.transparent);
        mAuthorRL.setBackgroundResource(R.color.transparent);

        // The edited text is copied into the bean here because uploadPic returns this bean to the
        // caller.
        mSelectBean.covername = mTitleTV.getText().toString();
        mSelectBean.subname = mAuthorTV.getText().toString();
        mCoverLayoutRL.setDrawingCacheEnabled(true);
        mCoverLayoutRL.setBackgroundResource(R.color.white);

        //将View组件转换为bitmap图像
        Bitmap cacheBitmap = Bitmap.createBitmap(mCoverLayoutRL.getWidth(), mCoverLayoutRL.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Drawing the layout onto a canvas backed by a bitmap of its current size captures it as
        // laid out on screen, with the white background behind the transparent parts.
        Canvas canvas = new Canvas(cacheBitmap);
        mCoverLayoutRL.draw(canvas);

        // A timestamped name in the external cache gives each capture its own file.
        String fileUrl = FileUtils.getExternalCachePath() + "/" + System.currentTimeMillis() + ".png";
        NativeUtil.saveBitmap(cacheBitmap, 100, fileUrl, true);
        // The saved path is handed on through getToken to uploadPic, which uploads that file.
        getToken(fileUrl);
    }

    private void getToken(final String fileUrl) {
        // Each network step shows its own pending dialog and dismisses it in both callbacks.
        final AlertDialog dialog = DialogShower.showPending(this);
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                dialog.dismiss();
                uploadPic(fileUrl, token);
            }

            @Override
            public void onFail() {
                // On failure the hidden markers and backgrounds are restored so editing can
                // continue; the message depends on whether the network is reachable.
                dialog.dismiss();
                restoreEditAids();
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    CustomToask.showToast(getString(R.string.get_token_fail));
                }
            }
        });
    }

    private void uploadPic(String fileUrl, String token) {
        final AlertDialog dialog = DialogShower.showPending(this);
        QiniuUtils.uploadPic(new File(fileUrl), -1, token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String picUrl) {
                dialog.dismiss();
                // A relative key becomes a full URL by prefixing DiaryApplication.referer and a
                // slash; a URL already containing http is kept. An empty picUrl only dismisses the
                // dialog.
                if (!TextUtils.isEmpty(picUrl)) {
                    if (!picUrl.contains("http")) {
                        picUrl = DiaryApplication.referer + "/" + picUrl;
                    }
                    mSelectBean.defaultimg=picUrl;
                    Intent intent = new Intent();
                    intent.putExtra("print_cover", mSelectBean);
                    // The edited bean travels back under print_cover with result code 0, and the
                    // screen closes.
                    setResult(0, intent);
                    finish();

                }
            }

            @Override
            public void onFail(ResponseInfo responseInfo) {
                // A failed upload restores the edit marks so the user can retry from the confirm
                // button.
                dialog.dismiss();
                restoreEditAids();
                CustomToask.showNotNetworkToast();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the crop request is handled; its imageurl becomes the current
        // item's cropurl, then the preview and the list are both refreshed.
        if (requestCode == REQUEST_PRINT_COVER && resultCode==2){
            mCropUrl = data.getStringExtra("imageurl");
            mListData.get(mPosition).cropurl = mCropUrl;
            setCoverData();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverses screenPic's changes, putting back the three markers and the saved backgrounds.
     */
    private void restoreEditAids() {
        redCover1.setVisibility(View.VISIBLE);
        resCover2.setVisibility(View.VISIBLE);
        redCover3.setVisibility(View.VISIBLE);
        mTitleRL.setBackgroundDrawable(mTitleRLBg);
        mAuthorRL.setBackgroundDrawable(mAuthorRLBg);
        mCoverLayoutRL.setBackgroundDrawable(mCoverLayoutBg);
    }

    private void showAnim(ImageView mImageView) {
        // The five alpha values are spread evenly over 1500 ms, so each step takes 375 ms: two
        // fades out and back, ending fully visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageView, "alpha",1, 0, 1, 0, 1);
        animator.setDuration(1500);
        animator.start();
    }
}
