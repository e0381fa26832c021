/*
 * Shows one grid cell per diary in a single-choice picker hosted by MyDiaryNewActivity, with a
 * square cover image, a title and a select icon. The chosen diary is stored only in the host
 * through getSelectDiary and setSelectDiary. The icon reflects whether the cell's diaryId equals
 * the stored one. Tapping the icon toggles that choice and posts a SelectDiaryEvent on RxBus.
 * Tapping the image opens SelectTasteDiaryActivity for a result, passing the host's diary list and
 * this diary. The host must be a MyDiaryNewActivity for the casts to succeed.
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
import com.evrovex.diary.activity.MyDiaryNewActivity;
import com.evrovex.diary.activity.SelectTasteDiaryActivity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SelectDiaryEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDiaryChildNew2Adapter extends RecyclerView.Adapter<SelectDiaryChildNew2Adapter.ViewHolder> {

    private Activity mActivity;

    /**
     * The constructor replaces this with the caller's list reference, which may be null;
     * getItemCount returns 0 in that case.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();

    public SelectDiaryChildNew2Adapter(Activity activity, List<DiaryListEntity.DataBean> list) {
        mActivity = activity;
        mListData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind attaches fresh listeners that capture this bean, so recycled holders act on
        // the diary they now show.
        final DiaryListEntity.DataBean bean = mListData.get(position);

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
                // Request code 0 sends the picked result back to the host activity's
                // onActivityResult, not to this adapter.
                Intent intent = new Intent(mActivity, SelectTasteDiaryActivity.class);
                intent.putExtra("all_diary", (Serializable) ((MyDiaryNewActivity) mActivity).getDiaryList());
                intent.putExtra("curr_diary", bean);
                mActivity.startActivityForResult(intent, 0);
            }
        });
    }

    private void setSelectIconUI(ViewHolder holder, DiaryListEntity.DataBean bean) {

        // Selection is compared by diaryId, so a diary with an empty id never shows as selected,
        // even if it is the stored choice.
        if (((MyDiaryNewActivity) mActivity).getSelectDiary() != null) {
            if (!TextUtils.isEmpty(bean.diaryId) && bean.diaryId.equals(((MyDiaryNewActivity) mActivity).getSelectDiary().diaryId)) {
                //已选择
                holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                return;
            } else {
                holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
            }
        } else {
            holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    private void selectIconClickListener(final ViewHolder holder, final DiaryListEntity.DataBean bean) {
        //点击选择标志
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. Tapping the stored diary clears the choice. Tapping
                // another diary replaces it. With nothing stored, this diary becomes the choice.
                // Each case updates only this cell's icon at once and posts a SelectDiaryEvent.
                // The cell that held the previous choice is not touched here.
                if (((MyDiaryNewActivity) mActivity).getSelectDiary() != null) {
                    //点击已选择的日记，取消
                    if (!TextUtils.isEmpty(bean.diaryId) && bean.diaryId.equals(((MyDiaryNewActivity) mActivity).getSelectDiary().diaryId)) {
                        ((MyDiaryNewActivity) mActivity).setSelectDiary(null);
                        holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                        RxBus.getInstance().post(new SelectDiaryEvent());
                    } else {
                        ((MyDiaryNewActivity) mActivity).setSelectDiary(bean);
                        holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                        RxBus.getInstance().post(new SelectDiaryEvent());
                    }
                } else {
                    ((MyDiaryNewActivity) mActivity).setSelectDiary(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    RxBus.getInstance().post(new SelectDiaryEvent());
                }
            }
        });
    }

    private void loadPic(ViewHolder holder, DiaryListEntity.DataBean bean) {
        String url;
        int page_width = bean.page_width;
        int page_height = bean.page_height;
        // With no page size the URL asks for zero dimensions and the last flag is false. Otherwise
        // the width is the page width and the height is 1.2 times it, so 500 wide gives 500 by 600
        // with the flag true.
        if (bean.page_width == 0 || bean.page_height == 0) {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, 0, 0, false);
        } else {
            int screenHalfWidth = bean.page_width;
            int screenHalfHeight = (int) (page_width * 1.2f);
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, screenHalfWidth, screenHalfHeight, true);
        }
        ImageUtils.showSquare(mActivity, url, holder.ivDiary);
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
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.tv_diary_name)
        TextView tvDiaryName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
