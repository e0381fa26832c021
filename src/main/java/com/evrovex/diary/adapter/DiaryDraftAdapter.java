/*
 * Binds a list of DiaryTable records into swipeable rows that show date parts, a title and an
 * image, and wires a delete, an edit and an open action on each row. Rows are grouped by the
 * ms2YM1 string: the month view shows only on the first row or where that string differs from the
 * previous row's, so the list's order decides the grouping. Delete removes the record through
 * DatabaseBusiness and then from the held list. The constructor stores the caller's list reference
 * itself, so the caller sees every removal made here.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.EditDiaryInfoActivity;
import com.evrovex.diary.activity.MyDiarySecondActivity;
import com.evrovex.diary.bean.common.DraftDiaryBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.sliderlayout.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiaryTable> mDatas = new ArrayList<>();

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public DiaryDraftAdapter(Context context, List<DiaryTable> list) {
        mContext = context;
        mDatas = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_draft_item, parent, false);
        return new DiaryDraftHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem, final int position) {
        final DiaryDraftHolder holder = (DiaryDraftHolder) holderItem;
        // Each date view below converts the same diaryTable.date again through date2MS2.
        final DiaryTable diaryTable = mDatas.get(position);

        holder.month.setText(DateUtils.ms2YM1(DateUtils.date2MS2(diaryTable.date)));
        holder.day.setText(new SimpleDateFormat("dd").format(new Date(DateUtils.date2MS2(diaryTable.date))));
        holder.weekday.setText(DateUtils.ms2WeekString(DateUtils.date2MS2(diaryTable.date)));
        holder.time.setText(DateUtils.ms2HM(DateUtils.date2MS2(diaryTable.date)));
        // TextUtils.isEmpty treats both null and "" as empty, so either shows the no_finish_diary
        // string instead of a title.
        holder.title.setText(TextUtils.isEmpty(diaryTable.title) ? mContext.getString(R.string.no_finish_diary) :
                diaryTable.title);
        ImageUtils.showDiaryList(mContext, diaryTable.renderimg, holder.img);

        // The first row has no previous row to compare with, so it always shows top_background and
        // its month view.
        if (position == 0) {
            holder.top_background.setVisibility(View.VISIBLE);
            holder.month.setVisibility(View.VISIBLE);
        } else {
            holder.top_background.setVisibility(View.GONE);
            // For example, if rows 3 and 4 give the same ms2YM1 string, row 4 hides its month view
            // and reads as part of row 3's group. Visibility is set in both branches because a
            // recycled holder keeps the last row's visibility.
            String curM = DateUtils.ms2YM1(DateUtils.date2MS2(diaryTable.date));
            String lastM = DateUtils.ms2YM1(DateUtils.date2MS2(mDatas.get(position - 1).date));
            if (curM.equals(lastM)) {
                holder.month.setVisibility(View.GONE);
            } else {
                holder.month.setVisibility(View.VISIBLE);
            }
        }

        // 删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext,
                        mContext.getString(R.string.is_delete_diary),
                        mContext.getString(R.string.cancel),
                        mContext.getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The database record is deleted first, keyed by table_id turned into a
                        // string.
                        DatabaseBusiness.deleteDiary("" + diaryTable.table_id);
                        // 同步移除列表数据，保证Adapter数据与RecyclerView一致
                        int index = mDatas.indexOf(diaryTable);
                        // The index is looked up at confirm time rather than using the bound
                        // position, since earlier removals shift items. A record no longer in the
                        // list gives -1, and then only the database delete runs.
                        if (index >= 0) {
                            mDatas.remove(index);
                            // Only the removed item is signalled, so just that row is animated
                            // out.
                            notifyItemRemoved(index);
                        }
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // 编辑
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditDiaryInfoActivity.class);
                // Type 0 plus the record as the "bean" extra open the editor; passing the object
                // this way needs DiaryTable to be Serializable or Parcelable.
                intent.putExtra("type", 0);
                intent.putExtra("bean", diaryTable);
                mContext.startActivity(intent);
                // The swipe menu is closed so the row is back to its normal state when the user
                // returns.
                holder.slideLayout.smoothClose();
            }
        });

        // 进入日记详情
        holder.content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyDiarySecondActivity.class);
                // The whole list goes to the DraftDiaryBean singleton instead of the Intent, and
                // the detail screen receives only an index into it.
                DraftDiaryBean.getInstance().setData(mDatas);
                intent.putExtra("type", 0);
                // getAdapterPosition is read at click time, so it reflects removals made after
                // this row was bound.
                intent.putExtra("position", holder.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * ButterKnife fills these fields from diary_draft_item's ids in the constructor, before
     * onBindViewHolder reads them.
     */
    public class DiaryDraftHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content_layout)
        RelativeLayout content_layout;
        @Bind(R.id.slideLayout)
        SwipeMenuLayout slideLayout;
        @Bind(R.id.top_background)
        ImageView top_background;
        @Bind(R.id.month)
        TextView month;
        @Bind(R.id.day)
        TextView day;
        @Bind(R.id.weekday)
        TextView weekday;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.delete)
        TextView delete;
        @Bind(R.id.edit)
        TextView edit;

        public DiaryDraftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
