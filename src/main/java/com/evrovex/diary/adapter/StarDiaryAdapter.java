/*
 * Fills a grid of diary thumbnails, one cell per entry in the given list. Each cell inflates
 * star_diary_item and loads into its img view the URL that Utils.getCorrectDiaryImageUrl builds
 * from the entry's renderimg, pagewidth and pageheight. The list reference is kept rather than
 * copied, so after the caller changes it the grid needs notifyDataSetChanged.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryStarEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

/**
 * 日记达人一行中的日记缩略图宫格, 顺序与 diarylist 相同
 */
public class StarDiaryAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiaryStarEntity.DataBean.DiarylistBean> mDiaryList;

    public StarDiaryAdapter(Context context, List<DiaryStarEntity.DataBean.DiarylistBean> diaryList) {
        mContext = context;
        mDiaryList = diaryList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return mDiaryList == null ? 0 : mDiaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDiaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id moves with its row whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused. Inflating with attachToRoot false still lets the parent
        // supply layout params without adding the view to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.star_diary_item, parent, false);
        }
        // The image view is looked up on every bind because nothing caches it on the cell.
        ImageView img = convertView.findViewById(R.id.img);
        DiaryStarEntity.DataBean.DiarylistBean bean = mDiaryList.get(position);
        ImageUtils.showDiaryList(mContext, Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.pagewidth, bean.pageheight, true), img);
        return convertView;
    }
}
