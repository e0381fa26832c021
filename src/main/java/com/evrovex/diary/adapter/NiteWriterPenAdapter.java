/*
 * Shows pen styles from a list of DiaryLaceCache entries. On tap, the adapter returns the chosen
 * pen to the hosting activity as its result and finishes it. Each row shows a square image, plus a
 * VIP badge when vipFlag is "true". A tap checks the shop flag, the entry's cate, the VIP flag and
 * the stored "is_vip" pref. A free entry writes cate, rainbowColors, type 1 and a fixed color into
 * the activity's own intent. A VIP "colorlace" entry for a VIP user first runs a DownLoaderTask
 * and returns a converted lace item on completion. A VIP entry tapped without the "is_vip" pref
 * opens a dialog that leads to VipActivity.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.utils.ConverterUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;

public class NiteWriterPenAdapter extends RecyclerView.Adapter<NiteWriterPenAdapter.MyViewHolder> {

    private Activity mActivity;
    private ArrayList<DiaryLaceCache> mList;
    /**
     * Set only by the three-argument constructor. When true, every tap shows a toast and returns,
     * so the list can be browsed but nothing is picked.
     */
    private boolean isFromShop;

    public NiteWriterPenAdapter(Activity activity, ArrayList<DiaryLaceCache> list) {
        mActivity = activity;
        mList = list;
    }

    public NiteWriterPenAdapter(Activity activity, ArrayList<DiaryLaceCache> list, boolean isShop) {
        mActivity = activity;
        mList = list;
        isFromShop = isShop;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_nite_writer_pen, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        ImageUtils.showHorizontalRadius(mActivity, mList.get(i).squareImg, myViewHolder.iv, 10);
        final DiaryLaceCache cache = mList.get(i);
        // Compared against the exact string "true", so "false", "TRUE" or any other value counts
        // as a free entry.
        final boolean isVip = cache.vipFlag.equals("true");
        if (isVip) {
            myViewHolder.mVipImg.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mVipImg.setVisibility(View.GONE);
        }
        // The checks run in this order: shop mode, empty cate, VIP entry, then the stored "is_vip"
        // pref, then "colorlace". Each branch that returns a pen sets result code 0 and finishes
        // the activity.
        myViewHolder.rlItem.setOnClickListener(v -> {
            if (isFromShop) {
                CustomToask.showToast("请在编辑中使用");
                return;
            }
            // An empty cate goes to the toast branch below without returning any result.
            if (!TextUtils.isEmpty(cache.cate)) {
                if (isVip) {
                    if (SPUtils.getBoolean("is_vip", false)) {
                        if (cache.cate.equals("colorlace")) {
                            downloadListener(cache, i);
                        } else {
                            // mActivity.getIntent() is the intent that started this activity. The
                            // extras are added to it, and it is passed back through setResult, so
                            // the caller reads pen_type, type and rainbowColors from the result
                            // data.
                            Intent data = mActivity.getIntent();
                            data.putExtra("color", R.color.paint_brush1);
                            data.putExtra("pen_type", mList.get(i).cate);
                            data.putExtra("type", 1);
                            data.putExtra("rainbowColors", mList.get(i).rainbowColors);
                            mActivity.setResult(0, data);
                            mActivity.finish();
                        }

                    } else {
                        // Cancel does nothing. Confirm starts VipActivity while this activity
                        // stays open, so no pen is returned from this path.
                        VipDialog dialog = new VipDialog(mActivity, R.layout.dialog_vip);
                        dialog.setContentText("开通VIP即刻享有精选素材");
                        dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                            }
                        });
                        dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(mActivity, VipActivity.class);
                                mActivity.startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    if (!cache.cate.equals("colorlace")) {
                        Intent data = mActivity.getIntent();
                        data.putExtra("color", R.color.paint_brush1);
                        data.putExtra("pen_type", mList.get(i).cate);
                        data.putExtra("type", 1);
                        data.putExtra("rainbowColors", mList.get(i).rainbowColors);
                        mActivity.setResult(0, data);
                        mActivity.finish();
                    }
                }
            } else {
                CustomToask.showToast("获取数据失败，重新打开界面");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.img_vip)
        ImageView mVipImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Downloads the lace with DownLoaderTask, passing 1 and false, and acts only on completion.
     * The cache is converted to a DiaryLaceItem and returned with isColor true and type taken from
     * item.categoryType. The progress, error and start callbacks are left empty.
     */
    private void downloadListener(final DiaryLaceCache bean, final int position) {
        DownLoaderTask task = new DownLoaderTask(bean, mActivity, 1, false);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onComplete() {
                Intent data = mActivity.getIntent();
                DiaryLaceItem item = ConverterUtils.laceCache2Common(bean);
                data.putExtra("lace", item);
                data.putExtra("isColor", true);
                data.putExtra("color", R.color.paint_brush1);
                // position was captured when the row was bound and is read again after the
                // download finishes.
                data.putExtra("pen_type", mList.get(position).cate);
                data.putExtra("type", item.categoryType);
                mActivity.setResult(0, data);
                mActivity.finish();
            }

            @Override
            public void setProgress(int progress) {
            }

            @Override
            public void setMaxProgress(int max) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onStart() {
            }
        });
        // On the shared pool, so repeated taps start parallel downloads.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
