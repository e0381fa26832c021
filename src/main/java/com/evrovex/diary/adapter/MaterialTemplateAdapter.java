/*
 * Shows diary templates in a RecyclerView as an image, a title and a selection marker, and lets
 * the user toggle each one in or out of a selection list held by the hosting
 * MaterialManagementActivity. Binding takes each template's image path either from local download
 * storage or from a remote address. Every tap updates the shared list, the item's mIsChecked flag,
 * the activity's counter and an RxBus TemplateNumEvent carrying the new selection size. The
 * activity passed in must be a MaterialManagementActivity, since every selection access casts it.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TemplateNumEvent;

import java.util.List;

public class MaterialTemplateAdapter extends RecyclerView.Adapter<MaterialTemplateAdapter.MyViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference as given; getItemCount and binding read it directly, so changes made by
     * the caller need a notify call before they show.
     */
    private List<DiaryTemplateCache> mListData;

    public MaterialTemplateAdapter(Activity activity, List<DiaryTemplateCache> list) {
        mActivity = activity;
        mListData = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mActivity).inflate(R.layout.item_material_template, parent, false);
        return new MyViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DiaryTemplateCache bean = mListData.get(position);
        String imagePath;
        // Downloaded templates load from the local download folder, using the file name that
        // Utils.getImage derives from imageSign; other templates use imageSign itself as the
        // address.
        if (bean.isDownload) {
            imagePath = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.imageSign);
        } else {
            imagePath = bean.imageSign;
            // A relative sign containing neither "http" nor the app name gets
            // Constants.LEKU_REFERER and a slash in front, e.g. "a/b.png" becomes LEKU_REFERER +
            // "/a/b.png".
            if (!imagePath.contains("http") && !imagePath.contains(mActivity.getString(R.string.app_name))) {
                imagePath = Constants.LEKU_REFERER + "/" + imagePath;
            }
        }

        ImageUtils.showVerticalNoRound(mActivity, imagePath, holder.ivPic);
        holder.tvTitle.setText(bean.name);
        // The marker comes from the activity's selection list rather than from bean.mIsChecked, so
        // a recycled holder reflects the shared list.
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership with the list's contains and remove, which depend on
                // DiaryTemplateCache equality; mIsChecked is kept equal to membership.
                if (((MaterialManagementActivity) mActivity).mTemplateSelectData.contains(
                        bean)) {
                    ((MaterialManagementActivity) mActivity).mTemplateSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.mIsChecked = false;
                } else {
                    ((MaterialManagementActivity) mActivity).mTemplateSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.mIsChecked = true;
                }

                ((MaterialManagementActivity) mActivity).setDelnNum();
                RxBus.getInstance().post(new TemplateNumEvent((((MaterialManagementActivity) mActivity).mTemplateSelectData.size())));
            }
        });
    }

    private void setSelectUI(ImageView img, DiaryTemplateCache bean) {
        if (((MaterialManagementActivity) mActivity).mTemplateSelectData.contains(bean)) {
            img.setImageResource(R.mipmap.orange_plus);
        } else {
            img.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.title)
        TextView tvTitle;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
