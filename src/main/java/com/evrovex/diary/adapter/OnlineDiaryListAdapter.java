/*
 * Binds the diaries of one book from a list the caller passes in and keeps by reference, so
 * changes the caller makes to it show after a notify. The constructor subscribes to EditDiaryEvent
 * and patches the edited row, and onDestroy ends that subscription. openDiary routes a tap by
 * whether the book is shared, and the grid subclass reuses it together with the data and the
 * subscription.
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
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyDiarySecondActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.bean.common.OnlineDiaryBean;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.EditDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 日记本中的日记列表 (列表样式): 封面, 标题, 日期, 摘要; 共享日记本中还显示作者.
 * A diary of the user's own book opens in MyDiarySecondActivity (type 1) paging through this
 * list; a diary of a shared book opens in SquareDiaryActivity, where a manager may delete it.
 */
public class OnlineDiaryListAdapter extends RecyclerView.Adapter<OnlineDiaryListAdapter.DiaryHolder> {
    Context mContext;
    /**
     * Package-private, like the flags, so the grid subclass binds the same rows.
     */
    List<DiaryListEntity.DataBean> mListData;
    boolean mIsShare;
    boolean mIsManager;
    private Subscription mEditSub;

    public OnlineDiaryListAdapter(Context context, List<DiaryListEntity.DataBean> listData, boolean isShare, boolean isManager) {
        mContext = context;
        mListData = listData;
        mIsShare = isShare;
        mIsManager = isManager;
        // MyDiarySecondActivity pages through a copy of this list in the same order, so an edit
        // posted with its position applies to the same row here.
        mEditSub = RxBus.getInstance().toObserverable(EditDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Events whose position falls outside the current list are dropped instead of
                    // throwing.
                    if (event.position >= 0 && event.position < mListData.size()) {
                        DiaryListEntity.DataBean bean = mListData.get(event.position);
                        bean.title = event.title;
                        bean.brief = event.content;
                        bean.showDate = event.date;
                        // Rebinds just the edited row with its new title, brief and date.
                        notifyItemChanged(event.position);
                    }
                }, Throwable::printStackTrace);
    }

    public void setIsManager(boolean isManager) {
        mIsManager = isManager;
    }

    @Override
    public DiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_online_diary_list, parent, false);
        return new DiaryHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryHolder holder, int position) {
        DiaryListEntity.DataBean bean = mListData.get(position);
        // The cover URL is built from the render image together with the page width and height.
        ImageUtils.showDiaryList(mContext, Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, bean.page_height, true), holder.cover);
        holder.title.setText(bean.title);
        holder.date.setText(bean.showDate);
        holder.brief.setText(bean.brief);
        // An empty brief is hidden so that no blank line is left under the date.
        holder.brief.setVisibility(TextUtils.isEmpty(bean.brief) ? View.GONE : View.VISIBLE);
        if (mIsShare) {
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(bean.userName);
        } else {
            holder.userName.setVisibility(View.GONE);
        }
        // The position is read when the tap happens; a detached holder gives -1, which openDiary
        // rejects.
        holder.itemView.setOnClickListener(v -> openDiary(holder.getAdapterPosition()));
    }

    /**
     * Shared by the list and the grid style of the same book.
     */
    void openDiary(int position) {
        // Rejects -1 and any position past the end of the list.
        if (position < 0 || position >= mListData.size()) {
            return;
        }
        DiaryListEntity.DataBean bean = mListData.get(position);
        Context context = mContext;
        Intent intent;
        if (mIsShare) {
            intent = new Intent(context, SquareDiaryActivity.class);
            intent.putExtra("diaryid", bean.diaryId);
            intent.putExtra("albumid", bean.albumId);
            // A shared diary is opened by its own id and book id, and the viewer's manager flag is
            // passed on.
            intent.putExtra("isManager", mIsManager);
        } else {
            // The whole list goes to the OnlineDiaryBean singleton before the activity starts, and
            // the tapped index is sent as "position".
            OnlineDiaryBean.getInstance().setData(mListData);
            intent = new Intent(context, MyDiarySecondActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("position", position);
            intent.putExtra("diary_book_id", bean.albumId);
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void onDestroy() {
        // Ends the EditDiaryEvent subscription; a later call does nothing.
        if (mEditSub != null && !mEditSub.isUnsubscribed()) {
            mEditSub.unsubscribe();
        }
    }

    static class DiaryHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView date;
        TextView brief;
        TextView userName;

        DiaryHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);
            brief = itemView.findViewById(R.id.tv_brief);
            userName = itemView.findViewById(R.id.tv_username);
        }
    }
}
