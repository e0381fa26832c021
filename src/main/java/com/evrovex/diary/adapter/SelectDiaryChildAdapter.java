/*
 * Renders one grid cell per diary on the print selection screen, with a cover image, a title and a
 * numbered select badge. The cell reads and changes the selection held by the host
 * SelectDiaryActivity. The badge number comes from isContainsData. Tapping the badge adds or
 * removes a ShopBgItemDetailBean.DiaryBean in mSelectDiaryList and posts a SelectDiaryEvent on
 * RxBus. Tapping the image opens SelectDiaryPreviewActivity with the host's lists. The host must
 * be a SelectDiaryActivity, or every cast fails with ClassCastException. Diaries with a zero page
 * width or height are refused with a toast.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.activity.shop.SelectDiaryPreviewActivity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SelectDiaryEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDiaryChildAdapter extends RecyclerView.Adapter<SelectDiaryChildAdapter.ViewHolder> {

    private Activity mActivity;

    /**
     * The constructor replaces this initial list with the caller's own list reference, which may
     * be null; getItemCount allows for that.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();

    public SelectDiaryChildAdapter(Activity activity, List<DiaryListEntity.DataBean> list) {
        mActivity = activity;
        mListData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_child_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind attaches new listeners that capture this position's bean, so a recycled holder
        // never acts on the diary it showed before.
        DiaryListEntity.DataBean bean = mListData.get(position);

        loadPic(holder, bean);
        holder.tvDiaryName.setText(bean.title);

        setSelectIconUI(holder, bean);

        selectIconClickListener(holder, bean);

        setDiaryClickListener(holder, bean);
    }

    private void setDiaryClickListener(ViewHolder holder, final DiaryListEntity.DataBean bean) {
        holder.ivDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkDiary(bean)) return; //若此日记不能打印直接返回

                Intent intent = new Intent(mActivity, SelectDiaryPreviewActivity.class);
                // The preview receives the host's full diary list, the current selection and the
                // goods details, all read from the host when the click happens.
                intent.putExtra("all_diary", (Serializable) ((SelectDiaryActivity) mActivity).mDiaryList);
                intent.putExtra("select_diary", (Serializable) ((SelectDiaryActivity) mActivity).mSelectDiaryList);
                intent.putExtra("curr_diary", bean);
                intent.putExtra("goodsDetails", ((SelectDiaryActivity) mActivity).mGoodsDetails);
                mActivity.startActivity(intent);
            }
        });
    }

    private void setSelectIconUI(ViewHolder holder, DiaryListEntity.DataBean bean) {
        // isContainsData gives the diary's position in the selection, or -1 if it is not selected.
        // The badge shows that position counted from one, so index 0 is shown as "1".
        int index = ((SelectDiaryActivity) mActivity).isContainsData(bean);
        if (index != -1) {
            holder.tvSelect.setBackgroundResource(R.drawable.circle_diary_select_bg);
            holder.tvSelect.setText(index + 1 + "");
        } else {
            // Clearing the text matters for recycled holders that last showed a selected diary's
            // number.
            holder.tvSelect.setBackgroundResource(R.drawable.circle_diary_unselect_bg);
            holder.tvSelect.setText("");
        }
    }

    private void selectIconClickListener(ViewHolder holder, final DiaryListEntity.DataBean bean) {
        //点击选择标志
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is looked up again at click time rather than taken from bind time,
                // since other cells may have changed the shared selection since then.
                int index = ((SelectDiaryActivity) mActivity).isContainsData(bean);
                //如果包含
                if (index != -1) {
                    deleteContainsData(bean);
                    //发通知更新当前日记选中状态
                    RxBus.getInstance().post(new SelectDiaryEvent());
                } else { //如果不包含
                    if (!checkDiary(bean)) return; //若此日记不能打印直接返回

                    // checkDiaryPageCount returning true means adding this diary would exceed the
                    // print range. Only when it returns false is a DiaryBean built from the id,
                    // render image and page size and appended to the end of the selection.
                    if (!((SelectDiaryActivity) mActivity).checkDiaryPageCount(bean)) {
                        ((SelectDiaryActivity) mActivity).mSelectDiaryList.add(new ShopBgItemDetailBean.DiaryBean(bean.diaryId, bean.renderimg, bean.page_width, bean.page_height));
                        //发通知更新日记选中状态
                        RxBus.getInstance().post(new SelectDiaryEvent());
                    } else {
                        CustomToask.showToast(mActivity.getResources().getString(R.string.out_print_range)); //超出打印范围
                    }
                }
            }
        });
    }

    private boolean checkDiary(DiaryListEntity.DataBean bean) {
        // Printability is decided only by page size. A width or height equal to zero rejects the
        // diary and shows a toast, so callers just return when this gives false.
        if (bean.page_width == 0 || bean.page_height == 0) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.this_diary_no_print)); //此日记不能打印
            return false;
        }
        return true;
    }

    private void deleteContainsData(DiaryListEntity.DataBean bean) {
        // Removes only the first selected entry whose non-empty diaryid equals this diary's id.
        // The loop breaks right after remove, so the for-each iterator is never advanced over the
        // modified list.
        for (ShopBgItemDetailBean.DiaryBean diaryBean : ((SelectDiaryActivity) mActivity).mSelectDiaryList) {
            if (diaryBean != null
                    && !TextUtils.isEmpty(diaryBean.diaryid)
                    && diaryBean.diaryid.equals(bean.diaryId)) {
                ((SelectDiaryActivity) mActivity).mSelectDiaryList.remove(diaryBean);
                break;
            }
        }
    }

    private void loadPic(ViewHolder holder, DiaryListEntity.DataBean bean) {
        String url;
        int page_width = bean.page_width;
        int page_height = bean.page_height;
        // With no page size the URL asks for zero dimensions. Otherwise the width is the page
        // width and the height is 1.2 times that width, so a page 600 wide asks for 600 by 720.
        if (bean.page_width == 0 || bean.page_height == 0) {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, 0, 0, true);
        } else {
            int screenHalfWidth = bean.page_width;
            int screenHalfHeight = (int) (page_width * 1.2f);
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, screenHalfWidth, screenHalfHeight, true);
        }
        // Shows the image in the cell with its top corners rounded, radius 5.
        ImageUtils.showVerticalTopRound(mActivity, url, holder.ivDiary, 5);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor was given a null list.
        if (mListData == null) return 0;
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_diary)
        ImageView ivDiary;
        @Bind(R.id.tv_select)
        TextView tvSelect;
        @Bind(R.id.tv_diary_name)
        TextView tvDiaryName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
