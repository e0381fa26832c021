/*
 * Collects a text review and optional pictures for one goods item of an order and submits them to
 * the shop API. Pictures come from the camera or an album picker and are kept as local paths in
 * mTempPicList. A grid shows them, and its trailing add tile opens the choice popup. On send with
 * pictures, a token is fetched, then each picture is compressed and uploaded in turn, collecting
 * URLs in mOnlinePicList; only after the last upload does sendComment post the text with those
 * URLs. With no pictures, sendComment runs directly. One pending dialog is created lazily and
 * shared by all these steps.
 */
package com.evrovex.diary.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseTopicImgActivity;
import com.evrovex.diary.activity.ShowPicActivity;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.ButtonUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.PopupWindowSelectAddPicUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopGoodSendCommentActivity extends SwipeBackActivity {
    private static final String TAG = "ShopGoodSendComment";

    private Context mContext;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;
    @Bind(R.id.et_comment)
    EditText mCommentET;
    @Bind(R.id.gridView)
    GridView mGridView;

    /**
     * Local file paths of attached pictures; the grid, the upload loop and the preview all read
     * this list, so adding or removing entries needs notifyDataSetChanged on mPicAdapter.
     */
    private List<String> mTempPicList = new ArrayList<>();
    /**
     * URLs returned by uploads, filled in the order of mTempPicList and cleared at the start of
     * each getToken run, so a repeated send does not keep URLs from an earlier attempt.
     */
    private List<String> mOnlinePicList = new ArrayList<>();
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_IMAGE = 0;
    /**
     * Path handed to the camera for its output; set before the camera starts and read back in
     * onActivityResult, and saved in instance state so it survives the activity being recreated
     * while the camera is open.
     */
    private String mTempUrl;
    private PicGridAdapter mPicAdapter;
    private String mOrderId, mGoodsId;
    /**
     * Index of the picture currently being uploaded; reset to 0 when a token arrives and advanced
     * after each successful upload.
     */
    private int mTempIndex;
    private AlertDialog mDialog;

    @Bind(R.id.rl_comment_success_layout)
    RelativeLayout mCommentSuccessLayoutRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_send_comment);
        ButterKnife.bind(this);
        mContext = this;
        // Restores the camera output path saved in onSaveInstanceState; without it a photo taken
        // across a recreation would not be found.
        if (savedInstanceState != null) {
            mTempUrl = savedInstanceState.getString("camera_temp_url");
        }

        // getExtras returns true when order_id or goods_id is missing or empty, after showing a
        // toast; the screen then closes before initView, so later code can rely on both ids being
        // set.
        if (getExtras()) {
            finish();
            return;
        }

        initView();
    }

    private boolean getExtras() {
        mOrderId = getIntent().getStringExtra("order_id");
        mGoodsId = getIntent().getStringExtra("goods_id");
        if (TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mGoodsId)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    private void initView() {
        mTitleRightTV.setText(getString(R.string.send_good_comment));
        mTitleRightTV.setVisibility(View.VISIBLE);

        mPicAdapter = new PicGridAdapter();
        mGridView.setAdapter(mPicAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Album result: this branch does not check resultCode and reads any non-null data. A
            // non-empty returned list replaces the current pictures wholesale; a null or empty
            // list leaves them as they were.
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Serializable serializable = data.getSerializableExtra("img");
                    ArrayList<String> pics = (ArrayList<String>) serializable;
                    if (pics != null && pics.size() > 0) {
                        mTempPicList.clear();
                        for (int i = 0; i < pics.size(); i++) {
                            mTempPicList.add(pics.get(i));
                        }
                    }
                    mPicAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_CAMERA:
                // Camera result: the photo is added only on RESULT_OK, using the path chosen in
                // takeAPhoto; an empty path shows the add-failure toast instead.
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(mTempUrl)) {
                        mTempPicList.add(mTempUrl);
                        mPicAdapter.notifyDataSetChanged();
                    } else {
                        CustomToask.showToast(getString(R.string.add_pic_fail));
                    }
                }
                break;
        }
    }

    @OnClick({R.id.back, R.id.right_text, R.id.tv_look_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_look_comment:
                Intent intent = new Intent(this, ShopAllCommentActivity.class);
                intent.putExtra("goods_id", mGoodsId);
                startActivity(intent);
                break;
            case R.id.right_text:
                // Drops the tap when ButtonUtil reports a repeat click on this id within the 1500
                // window, so one tap burst does not start two sends.
                if (ButtonUtil.isFastDoubleClick(R.id.right_text, 1500)) {
                    return;
                }

                if (checkData()) {
                    // With pictures, the chain getToken, uploadPic, sendComment runs; without, the
                    // text is posted at once.
                    if (mTempPicList.size() > 0) {
                        getToken();
                    } else {
                        sendComment();
                    }
                }
                break;
        }
    }

    /**
     * Passes when either trimmed text or at least one picture is present; whitespace-only text
     * with no pictures is rejected with a toast.
     */
    private boolean checkData() {
        String content = mCommentET.getText().toString().trim();
        if (TextUtils.isEmpty(content) && mTempPicList.size() == 0) {
            CustomToask.showToast(getString(R.string.input_comment_content));
            return false;
        }

        return true;
    }

    private void getToken() {
        mOnlinePicList.clear();
        // The pending dialog is made once and reshown on later sends; the same instance is
        // dismissed by every failure path and by the final response.
        if (mDialog == null) {
            mDialog = DialogShower.showPending(this);
        } else {
            mDialog.show();
        }
        QiniuUtils.getToken(
                new QiniuUtils.TokenListener() {

                    @Override
                    public void onSuccess(final String token) {
                        Log.d("orders", "token success");

                        // Each successful token restarts the upload from the first picture,
                        // matching the list cleared above.
                        mTempIndex = 0;
                        uploadPic(token);
                    }

                    @Override
                    public void onFail() {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Log.d("orders", "token failed");
                        if (!Utils.isNetworkAvailable()) {
                            CustomToask.showToast(getString(R.string.net_useless));
                        } else {
                            CustomToask.showToast(getString(R.string.get_token_fail));
                        }
                    }
                });
    }

    /**
     * Uploads the picture at mTempIndex and, on success, calls itself for the next index with the
     * same token, so uploads run one after another. For three pictures, indexes 0, 1 and 2 upload,
     * mTempIndex reaches 3, which equals the size, and sendComment follows. A failure dismisses
     * the dialog and stops the chain, leaving mOnlinePicList partly filled until the next getToken
     * clears it.
     */
    private void uploadPic(final String token) {
        if (mDialog == null) {
            mDialog = DialogShower.showPending(this);
        }

        String name = mTempPicList.get(mTempIndex);
        Bitmap srcBitmap = BitmapFactory.decodeFile(name);
        // Each picture is decoded and re-encoded through NativeUtil into a cache file named by its
        // index, and that file, not the original, is uploaded; a later run with the same index
        // overwrites it.
        final File imgFile = new File(getCacheDir(), "good_comment_" + mTempIndex + ".jpg");
        NativeUtil.saveBitmap(srcBitmap, 50, imgFile.getAbsolutePath(), false);
        QiniuUtils.uploadPic(imgFile,
                -1,
                token,
                new QiniuUtils.UploadPicListener() {
                    @Override
                    public void onSuccess(String picUrl) {
                        Log.d("orders", "uploadpic success");

                        mOnlinePicList.add(picUrl);
                        mTempIndex++;
                        if (mTempIndex < mTempPicList.size()) {
                            uploadPic(token);
                        } else {
                            sendComment();
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo info) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Log.d("orders", "uploadpic failed " + "\n" + info.toString());
                        CustomToask.showNotNetworkToast();
                    }
                });
    }

    /**
     * Posts orderid, goodsid, trimmed content and the joined picture URLs; the request runs on the
     * io scheduler and its result comes back on the main thread, where views are touched.
     */
    private void sendComment() {
        String content = mCommentET.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("orderid", mOrderId);
        map.put("goodsid", mGoodsId);
        map.put("content", content);
        map.put("img", getPicUrl());

        if (mDialog == null) {
            mDialog = DialogShower.showPending(this);
        } else {
            mDialog.show();
        }

        RetrofitHelper.getShopApi().sendComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    // reCode "0" counts as accepted. The success layout is shown, the keyboard is
                    // hidden and the send text is hidden, so the form cannot be submitted again.
                    // Other codes only log after the dialog is dismissed.
                    if ("0".equals(entity.reCode)) {
                        Log.d("orders", "send comment success");
                        mCommentSuccessLayoutRL.setVisibility(View.VISIBLE);
                        com.evrovex.diary.utils.Utils.hideKeybord(this);
                        mTitleRightTV.setVisibility(View.GONE);
                    } else {
                        Log.d("orders", "send comment failed");
                    }
                }, err -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Any error from the request shows the no-network toast and is passed to
                    // sendUmengError.
                    CustomToask.showNotNetworkToast();
                    com.evrovex.diary.utils.Utils.sendUmengError(err);
                });
    }

    /**
     * Joins uploaded URLs with semicolons and no trailing separator: ["a", "b", "c"] gives
     * "a;b;c", one URL gives just that URL, and an empty list gives an empty string.
     */
    private String getPicUrl() {
        String picUrl = "";
        for (int i = 0; i < mOnlinePicList.size(); i++) {
            String url = mOnlinePicList.get(i);
            if (i == mOnlinePicList.size() - 1) {
                picUrl += url;
            } else {
                picUrl += url + ";";
            }
        }

        return picUrl;
    }

    /**
     * Builds the trailing add tile; tapping it opens a popup anchored at the title layout whose
     * two choices lead to takeAPhoto and album.
     */
    private View plusView() {
        View v = View.inflate(this, R.layout.view_shop_comment_add_pic, null);
        RelativeLayout rlAddPic;
        rlAddPic = (RelativeLayout) v.findViewById(R.id.rl_add_pic);
        rlAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cameraStr = getString(R.string.take_photo);
                String imgStr = getString(R.string.choose_from_albun);
                PopupWindowSelectAddPicUtils.showPopupWindow(ShopGoodSendCommentActivity.this,
                        findViewById(R.id.title_layout),
                        cameraStr, imgStr,
                        new PopupWindowSelectAddPicUtils.Text1OnClickListener() {
                            @Override
                            public void onClick() {
                                takeAPhoto();
                            }
                        },
                        new PopupWindowSelectAddPicUtils.Text2OnClickListener() {
                            @Override
                            public void onClick() {
                                album();
                            }
                        });
            }
        });

        return v;
    }

    private void album() {
        Intent intent = new Intent(mContext, ChooseTopicImgActivity.class);
        // The current paths go to the picker under "imgs"; its result, read under "img", replaces
        // mTempPicList in onActivityResult.
        intent.putExtra("imgs", (Serializable) mTempPicList);
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    private void takeAPhoto() {
        // The camera starts only once the CAMERA permission check reports success.
        PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                // A timestamped .png path under the external cache folder, which onDestroy
                // deletes.
                mTempUrl = FileUtils.getExternalCachePath() + "/" + System.currentTimeMillis() + ".png";
                File file = new File(mTempUrl);
                Intent intent;
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Below Android 7.0 a file Uri is passed directly. From 7.0 on, file Uris cannot
                // be shared with other apps, so a MediaStore row pointing at the same path is
                // inserted and its content Uri is passed instead. Either way mTempUrl holds the
                // file path that onActivityResult adds.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // < 7.0
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else { // >= 7.0
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        }, android.Manifest.permission.CAMERA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the whole external cache folder, including camera photos taken on this screen.
        FileUtils.deleteFolder(FileUtils.getExternalCachePath());
    }

    /**
     * Shows one tile per picture, plus an add tile at the end while there are fewer than four
     * pictures.
     */
    public class PicGridAdapter extends BaseAdapter {

        /**
         * Set by getCount and read by getItemViewType and getView, so those rely on the grid
         * having called getCount since the list last changed.
         */
        boolean mShowPlus;

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the add tile and type 0 a picture; two types keep recycled views of each
            // kind apart.
            if (mShowPlus && position == mTempPicList.size()) {
                return 1;
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // while fewer than 4 pictures, an extra "add" tile is shown at the end
            int count = mTempPicList.size();
            // With 2 pictures the count is 3 and position 2 is the add tile; with 4 or more there
            // is no add tile and the count equals the list size.
            if (count < 4) {
                mShowPlus = true;
                return count + 1;
            } else {
                mShowPlus = false;
                return count;
            }
        }

        @Override
        public String getItem(int position) {
            // Positions past the last picture, such as the add tile's, have no item and throw.
            if (position > mTempPicList.size() - 1) {
                throw new RuntimeException("角标越界");
            }
            return mTempPicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The add tile is inflated fresh each time and never goes through the holder path.
            if (position == mTempPicList.size() && mShowPlus) {
                return plusView();
            }
            String url = getItem(position);
            View v;
            PicViewHolder vh;
            // New views get a PicViewHolder in their tag and recycled picture views reuse it;
            // fillData then rebinds the image and both listeners for the new position.
            if (convertView == null) {
                vh = new PicViewHolder();
                v = vh.createView();
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (PicViewHolder) v.getTag();
            }
            vh.fillData(url, position);
            return v;
        }
    }

    class PicViewHolder {
        ImageView ivPic;
        ImageView ivDelete;

        public View createView() {
            View v = View.inflate(ShopGoodSendCommentActivity.this, R.layout.item_shop_comment_add_pic, null);
            ivPic = (ImageView) v.findViewById(R.id.iv_pic);
            ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
            return v;
        }

        public void fillData(String url, int position) {
            ImageUtils.showSquare(ShopGoodSendCommentActivity.this, url, ivPic);
            ivPic.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer on the whole local list at this tile's position.
                            Intent intent = new Intent(mContext, ShowPicActivity.class);
                            intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) mTempPicList);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });

            ivDelete.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by path, so with duplicate paths the first matching entry
                            // goes; the grid then redraws and the add tile can reappear.
                            mTempPicList.remove(url);
                            mPicAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putString("camera_temp_url", mTempUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the class name, so each
        // visible period is paired.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
