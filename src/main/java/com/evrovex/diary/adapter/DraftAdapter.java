/*
 * Binds local drafts into cards; each CollectionBean wraps either a diary row or a note draft. A
 * card's height is half the screen width less 30dp, times a ratio chosen by list position; picture
 * notes may shrink that ratio to the first picture's shape, and video notes use a fixed ratio.
 * Tapping opens the draft in a note detail screen, the video editor or a diary pager. The delete
 * button confirms in a dialog, then removes the draft from the database and the list and posts an
 * RxBus event. mDatas is refilled on each diary tap and handed to DraftDiaryBean before
 * MyDiarySecondActivity starts.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.EditVideoActivity;
import com.evrovex.diary.activity.MyDiarySecondActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.CollectionBean;
import com.evrovex.diary.bean.common.DraftDiaryBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DeleteDiaryDraftEvent;
import com.evrovex.diary.utils.rx.DeleteNoteDraftEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class DraftAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    //按列表位置轮换使用的占位颜色
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    //按列表位置轮换使用的高宽倍率
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};
    /**
     * Tags matched with TextUtils.equals: note and diary against CollectionBean.type, pic against
     * the note draft's type.
     */
    private String TYPE_NOTE = "note";
    private String TYPE_DIARY = "diary";
    private String TYPE_VIDEO = "video";
    private String TYPE_PIC = "pic";
    /**
     * Reused buffer of diary rows; it is cleared and refilled on every diary tap, never on bind.
     */
    private List<DiaryTable> mDatas = new ArrayList<>();

    public DraftAdapter(int layoutResId, @Nullable List<CollectionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean bean) {
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.square_item_layout).getLayoutParams();
        // Ten ratios cycle by position; for position 12, 12 % 10 = 2 picks 1.6.
        double random = randoms[helper.getAdapterPosition() % randoms.length];
        // bean.time must hold a decimal number string, or Long.valueOf throws
        // NumberFormatException.
        helper.setText(R.id.square_item_title, DateUtils.getDraftTime(mContext, Long.valueOf(bean.time)));

        if (TextUtils.equals(TYPE_DIARY, bean.type)) {
            // The integer halving runs before the multiply. With a 1080px screen and 30dp = 90px,
            // (1080 - 90) / 2 = 495, and 495 × 1.6 = 792px.
            layoutParams.height = (int) (long) (((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2) * random);
            int realWidth = bean.diaryTable.diaryWidth;
            // The crop target uses the diary's stored width and the same ratio; CropType.TOP keeps
            // the top of the render so it fits the card's shape.
            int realHeight = (int) (bean.diaryTable.diaryWidth * random);
            Glide.with(mContext).load(bean.diaryTable.renderimg)
                    .bitmapTransform(new CropTransformation(mContext, realWidth, realHeight, CropTransformation.CropType.TOP))
                    .placeholder(placeholders[helper.getAdapterPosition() % placeholders.length])
                    .error(R.mipmap.draft_default)
                    .into(((ImageView) helper.getView(R.id.square_item_image)));
            helper.setGone(R.id.video_img, false);
            ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.FIT_XY);
            helper.setGone(R.id.video_img, false);
            // Any note type other than "pic" is treated as a video draft.
            if (TextUtils.equals(TYPE_PIC, bean.noteDraftTable.type)) {
                // The ratio drops to the first picture's height over width only when the picture
                // is flatter than the position ratio. A 1080×720 picture gives 720 / 1080 ≈ 0.667,
                // which beats 1.6. The float cast avoids integer division.
                if (bean.noteDraftTable.heightList != null && bean.noteDraftTable.heightList.size() > 0 && random > ((float) bean.noteDraftTable.heightList.get(0) / bean.noteDraftTable.widthList.get(0))) {
                    random = (float) bean.noteDraftTable.heightList.get(0) / bean.noteDraftTable.widthList.get(0);
                    // A ratio under Constants.VIDEO_SMALLEST is raised to that floor, and
                    // CENTER_CROP fills the taller card by cropping instead of stretching.
                    if (random < Constants.VIDEO_SMALLEST) {
                        random = Constants.VIDEO_SMALLEST;
                        ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                // With no pictures, neither the height nor the image is set, so the holder keeps
                // what an earlier bind gave it.
                if (bean.noteDraftTable.picList != null && bean.noteDraftTable.picList.size() > 0) {
                    String realShow = bean.noteDraftTable.picList.get(0);
                    // A bare name with no "http" and no "/" is turned into a full URL; anything
                    // else is loaded as given, as a remote URL or a local path.
                    if (!(realShow.contains("http") || realShow.contains("/"))) {
                        realShow = Utils.getCorrectDiaryImageUrl(realShow, 0, 0, false);
                    }
                    layoutParams.height = (int) (long) (((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2) * random);
                    Glide.with(mContext)
                            .load(realShow)
                            .placeholder(placeholders[helper.getAdapterPosition() % placeholders.length])
                            .into(((ImageView) helper.getView(R.id.square_item_image)));
                }
            } else {
                ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                String realShow = bean.noteDraftTable.videoImg;
                if (!(realShow.contains("http") || realShow.contains("/"))) {
                    realShow = Utils.getCorrectDiaryImageUrl(realShow, 0, 0, false);
                }
                helper.setGone(R.id.video_img, true);
                // A fixed ratio that ignores position; every step is integer division. With a
                // 495px column, 495 × 16 / 9 = 880, 880 / 3 = 293, and 293 × 2 = 586px.
                layoutParams.height = ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2 * 16 / 9) / 3 * 2;
                Glide.with(mContext)
                        .load(realShow)
                        .placeholder(placeholders[helper.getAdapterPosition() % placeholders.length])
                        .into(((ImageView) helper.getView(R.id.square_item_image)));
            }
        }

        helper.getView(R.id.root_layout).setOnClickListener(v -> {
            if (TextUtils.equals(TYPE_NOTE, bean.type)) {
                // Picture notes open NoteDetailActivity with the draft's table id as a string and
                // type "pic".
                if (TextUtils.equals(bean.noteDraftTable.type, TYPE_PIC)) {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("nid", bean.noteDraftTable.table_id + "");
                    intent.putExtra("type", "pic");
                    mContext.startActivity(intent);
                } else {
                    // The null check comes first, so isCompose is read only when videoParam
                    // exists; a missing or composed param opens the detail screen as "video".
                    if (bean.noteDraftTable.videoParam == null || bean.noteDraftTable.videoParam.isCompose) {
                        Intent intent = new Intent(mContext, NoteDetailActivity.class);
                        intent.putExtra("nid", bean.noteDraftTable.table_id + "");
                        intent.putExtra("type", "video");
                        mContext.startActivity(intent);
                    } else {
                        // An uncomposed video draft is rebuilt as an editing project: 720×1280
                        // output, gop 5, crf 25 and the software H264 codec.
                        AliyunVideoParam aliyunVideoParam = new AliyunVideoParam.Builder()
                                .gop(5)
                                .crf(25)
                                .outputWidth(720)
                                .outputHeight(1280)
                                .videoQuality(VideoQuality.SSD)
                                .videoCodec(VideoCodecs.H264_SOFT_OPENH264)
                                .build();
                        // In order: set the params, add one clip from 0 to the original duration,
                        // then generate the project config whose path goes to the editor.
                        AliyunIImport instance = AliyunImportCreator.getImportInstance(mContext);
                        //设置视频参数
                        instance.setVideoParam(aliyunVideoParam);
                        AliyunVideoClip videoClip = new AliyunVideoClip.Builder()
                                .source(bean.noteDraftTable.videoPath)
                                .displayMode(AliyunDisplayMode.DEFAULT)
                                .startTime(0)
                                .endTime(bean.noteDraftTable.videoParam.mOriginDuration)
                                .build();
                        instance.addMediaClip(videoClip);
                        String projectJsonPath = instance.generateProjectConfigure();
                        Intent intent = new Intent(mContext, EditVideoActivity.class);

                        intent.putExtra("video_param", aliyunVideoParam);
                        intent.putExtra("id", bean.noteDraftTable.table_id);
                        intent.putExtra("project_json_path", projectJsonPath);
                        // A static field is set as well as the extra, so it holds the path of the
                        // last draft opened this way.
                        VideoConfig.mVideoPath = bean.noteDraftTable.videoPath;
                        intent.putExtra("video_path", bean.noteDraftTable.videoPath);
                        intent.putExtra("draft", bean.noteDraftTable.videoParam);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                // Only diary rows are collected, in list order, so position is an index among
                // diaries alone. For the list [note, diary A, note, diary B], tapping B gives
                // mDatas [A, B] and position 1.
                mDatas.clear();
                for (CollectionBean collectionBean : getData()) {
                    if (TextUtils.equals(TYPE_DIARY, collectionBean.type)) {
                        mDatas.add(collectionBean.diaryTable);
                    }
                }

                Intent intent = new Intent(mContext, MyDiarySecondActivity.class);
                DraftDiaryBean.getInstance().setData(mDatas);
                // indexOf returns -1 if this diary row is not found in mDatas.
                int position = mDatas.indexOf(bean.diaryTable);
                intent.putExtra("type", 0);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Diary rows are deleted by a string id and note drafts by their raw table id;
                // each kind posts its own event type.
                if (TextUtils.equals(TYPE_DIARY, bean.type)) {
                    CommonDialog.newInstance().setLayoutId(R.layout.dialog_common)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                                    ((TextView) holder.getView(R.id.tv_msg)).setText("删除后，数据将无法找回");
                                    holder.getView(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
                                    holder.getView(R.id.tv_confirm).setOnClickListener(v -> {
                                        // The database row is removed before the position check,
                                        // so it is deleted even when the list entry is not.
                                        DatabaseBusiness.deleteDiary("" + bean.diaryTable.table_id);
                                        // The position can be -1 once the holder is detached, or
                                        // out of range if the list shrank while the dialog was
                                        // open; only an in-range position is removed.
                                        if (helper.getAdapterPosition() < getData().size() && helper.getAdapterPosition() > -1) {
                                            getData().remove(helper.getAdapterPosition());
                                        }
                                        // A full refresh is used because every later item's
                                        // position moves down by one.
                                        notifyDataSetChanged();
                                        RxBus.getInstance().post(new DeleteDiaryDraftEvent(bean.diaryTable.table_id));
                                        dialog.dismiss();
                                    });
                                }
                            })
                            .setMargin(52)
                            .setHeight(127)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager());
                } else {
                    CommonDialog.newInstance().setLayoutId(R.layout.dialog_common)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                                    ((TextView) holder.getView(R.id.tv_msg)).setText(mContext.getString(R.string.is_delete_note));
                                    holder.getView(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
                                    holder.getView(R.id.tv_confirm).setOnClickListener(v -> {
                                        DatabaseBusiness.deleteNoteDraftItem(bean.noteDraftTable.table_id);
                                        if (helper.getAdapterPosition() < getData().size() && helper.getAdapterPosition() > -1) {
                                            getData().remove(helper.getAdapterPosition());
                                        }
                                        notifyDataSetChanged();
                                        RxBus.getInstance().post(new DeleteNoteDraftEvent(bean.noteDraftTable.table_id));
                                        dialog.dismiss();
                                    });

                                }
                            })
                            .setMargin(52)
                            .setHeight(127)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager());
                }
            }
        });
    }
}
