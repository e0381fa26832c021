/*
 * Shows a grid of brand cells: a square rounded image with a title for each `BrandDetailBean`.
 * Binding makes sure the image URL asks for quality 80 and hides the price. It then attaches a tap
 * handler to the image. That handler sends a logged-out user to login; otherwise it opens
 * `MarketBrandDetailActivity` for the brand's resource code. The adapter reads straight from the
 * list it was given and keeps no state of its own beyond that list.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class DialogBrandAdapter extends RecyclerView.Adapter<DialogBrandAdapter.TemplateContentHolder> {
    /**
     * The cell size is screen width minus a 56dp margin converted to pixels, split four ways. For
     * example, a 1080 px screen with a 168 px margin gives (1080 - 168) / 4 = 228 px. Both values
     * are worked out once, when the class loads.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(56)) / 4;
    private static final int ITEM_HEIGHT = (DiaryApplication.getWidth() - DensityUtil.dip2px(56)) / 4;
    private Context mContext;
    private List<BrandDetailBean> dataBeanList;

    public DialogBrandAdapter(Context context, List<BrandDetailBean> beanList) {
        mContext = context;
        dataBeanList = beanList;
    }

    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row gets no layout params from the RecyclerView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.market_branch_item, null, false);
        TemplateContentHolder holder = new TemplateContentHolder(convertView);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(TemplateContentHolder holder, int i) {
        // This guard skips binding when the list is empty, though `getItemCount` already returns 0
        // in that case.
        if (dataBeanList.size() > 0) {
            BrandDetailBean bean = dataBeanList.get(i);
            String image = bean.getImage();
            //设置图片质量
            if (!image.contains("?")) {
                image = image + "?imageMogr2/quality/80";
            }
            holder.price.setVisibility(View.GONE);
            ImageUtils.showVerticalRoundTopWidth(mContext, image, holder.imageview, ITEM_WIDTH, ITEM_HEIGHT, 12);
            holder.title.setText(bean.getTitle());
            holder.imageview.setOnClickListener(e -> {
                // A logged-out tap only shows a toast and starts login; it never opens the detail
                // screen.
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                    return;
                }
                // The detail screen receives the type "diary", the brand's resource code, and a
                // flag saying it was opened from editing.
                Intent intent = new Intent(DiaryApplication.getContext(), MarketBrandDetailActivity.class);
                intent.putExtra("type", "diary");
                intent.putExtra("res_code", bean.getResCode());
                intent.putExtra("from_edit", true);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public class TemplateContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.template_layout)
        LinearLayout template_layout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView price;


        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
