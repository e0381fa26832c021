/*
 * Backs the recycle-bin list: each row shows a deleted diary's title, add time, remaining-day
 * count and a square preview, and a tap either opens RecycleDiaryActivity or, in selection mode,
 * toggles that diary's id in a selection list. dealDiary joins the selected ids with commas and
 * sends them, with an operation type and a target book id, to the diary API; on result code "0" it
 * clears the selection and reloads the list through getRecycleBinList, which then asks a
 * RecycleBinActivity host to leave selection mode. checkData and showShiftDialog handle recovery:
 * they load diary books from the local database or else from the server, show a two-column picker
 * with the first book preselected, and on confirm call dealDiary with the "recover" type.
 * Selection state is kept in a position-keyed map that callers fill with initMap and empty with
 * clearMap.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.RecycleBinActivity;
import com.evrovex.diary.activity.RecycleDiaryActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBookTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.RecycleBinEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.sliderlayout.SwipeMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.MyHolder> {

    private Context mContext;
    /**
     * Rows currently shown; setBeanList replaces this reference as a whole, and the full list goes
     * to RecycleDiaryActivity when a row is opened.
     */
    List<RecycleBinEntity.DataBean.DiaryListBean> beanList = new ArrayList<>();
    /**
     * When set, binding resets each row's choose icon to unpressed before the map is applied.
     */
    private boolean isChoose;
    /**
     * True means a tap toggles selection instead of opening the diary; dealDiary sets it to true
     * again after a successful operation.
     */
    private boolean choose;//这个标记用来判断是否可以跳转详情页
    /**
     * When true, binding hides every row's shadow overlay.
     */
    private boolean unChecked;//标记用来判断是否取消选中
    /**
     * Diary ids chosen by taps, in tap order. An id is added on each unselected-to-selected tap
     * and removed on the reverse tap.
     */
    private List<String> deleteList = new ArrayList<>();//删除列表
    /**
     * Maps adapter position to a selected flag. While it is empty, binding leaves the choose icons
     * as they are.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Holds the comma-joined id string between dealDiary's join step and the request.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Book chosen in the shift dialog; it starts as the first entry and changes on each item
     * click.
     */
    private DiaryBookTable mSelectDiaryBook;
    /**
     * Books with this albumId are left out of the dialog list when books come from the server.
     */
    private String mDiaryBookId;
    /**
     * Candidate books for recovery, taken from the local database or from the server.
     */
    private List<DiaryBookTable> mListDiaryBook = new ArrayList<>();

    /**
     * Operation type that the dialog's confirm button passes to dealDiary.
     */
    private static final String RECOVER_DIARY = "recover";

    public RecyclerListAdapter(Context context, List<RecycleBinEntity.DataBean.DiaryListBean> list) {
        this.beanList = list;
        this.mContext = context;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setUnChecked(boolean unChecked) {
        this.unChecked = unChecked;
    }

    /**
     * dealDiary appends to whatever the builder already holds, so it has to be empty before a new
     * join.
     */
    public void clearDiary() {
        builder.delete(0, builder.length());
    }

    public void setCheked(boolean choose) {
        this.choose = choose;
    }

    public List<RecycleBinEntity.DataBean.DiaryListBean> getBeanList() {
        return beanList;
    }

    /**
     * Only the id list is cleared; the position flags in the map keep their values.
     */
    public void clearData() {
        deleteList.clear();
    }

    public List<String> getDeleteList() {
        return deleteList;
    }

    /**
     * The map is not resized here, so its keys can stop matching the rows until initMap or
     * clearMap runs.
     */
    public void setBeanList(List<RecycleBinEntity.DataBean.DiaryListBean> diaryList) {
        beanList = diaryList;
    }

    /**
     * Marks positions 0 to size-1 as unselected. Keys beyond the current size that are left from
     * an earlier, longer list stay unless clearMap runs first.
     */
    public void initMap() {
        for (int i = 0; i < beanList.size(); i++) {
            map.put(i, false);
        }
    }

    public void clearMap() {
        map.clear();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_draft_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Shows the remaining-day count with a fixed suffix, and the weekday slot is reused for a
        // count-down label; the delete, edit and top background views of the row layout stay
        // hidden in this list.
        holder.day.setText(beanList.get(position).getRemainNum() + "天");
        holder.time.setText(beanList.get(position).getAddtime());
        holder.title.setText(beanList.get(position).getTitle());
        holder.delete.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);
        holder.top_background.setVisibility(View.GONE);
        holder.weekday.setText(R.string.count_down);

        // The preview URL is built from the render image and the page width value, which is passed
        // for both dimensions.
        String image = beanList.get(position).getRenderimg();
        int screenWidth = beanList.get(position).getPage_width();
        int screenHeight = beanList.get(position).getPage_width();
        String url = Utils.getCorrectDiaryImageUrl(image, screenWidth, screenHeight, true);
        ImageUtils.showSquare(mContext, url, holder.img);

        // The flags apply in this order: unChecked hides the shadow, isChoose resets the icon,
        // then a non-empty map sets the icon from that row's flag, so the map overrides isChoose.
        if (unChecked) {
            holder.shadow.setVisibility(View.GONE);
        }
        if (isChoose) {
            holder.choose_pic.setImageResource(R.drawable.recycle_btn_unpressed);
        }

        if (map.size() > 0) {
            boolean selected = map.get(position);
            if (selected == false) {
                holder.choose_pic.setImageResource(R.drawable.recycle_btn_unpressed);
            } else {
                holder.choose_pic.setImageResource(R.drawable.recycle_btn_pressed);
            }
        }

        // The listener captures the bound position; with choose false, the whole list and that
        // position are sent to RecycleDiaryActivity.
        holder.content_layout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                if (!choose) {
                    Intent intent = new Intent(mContext, RecycleDiaryActivity.class);
                    intent.putExtra("beanList", (Serializable) beanList);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                } else if (map.get(position) == false) {
                    holder.choose_pic.setImageResource(R.drawable.recycle_btn_pressed);
                    holder.shadow.setVisibility(View.VISIBLE);
                    deleteList.add(beanList.get(position).getDiaryId());
                    map.put(position, true);
                } else {
                    holder.choose_pic.setImageResource(R.drawable.recycle_btn_unpressed);
                    holder.shadow.setVisibility(View.GONE);
                    deleteList.remove(beanList.get(position).getDiaryId());
                    map.put(position, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.shadow)
        RelativeLayout shadow;
        @Bind(R.id.choose_pic)
        ImageView choose_pic;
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


        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 还原 or 删除
     *
     * @param operatType 操作类型
     * @param diaryBookId 目标日记本ID
     */
    public void dealDiary(String operatType, String diaryBookId) {
        // Joins the selected ids, for example ["12", "34", "56"] becomes "12,34,56": every id
        // except the first gets a comma in front.
        for (int i = 0; i < deleteList.size(); i++) {
            if (i == 0) {
                builder.append(deleteList.get(i));
            } else {
                builder.append("," + deleteList.get(i));
            }
        }
        // An empty join means nothing was selected, so no request is made and the user is asked to
        // choose a diary.
        if (builder.length() > 0) {
            // The request is sent on an IO thread and its result is handled on the main thread,
            // where toasts and adapter updates can run.
            RetrofitHelper.getDiaryApi().dealRecyccleDiary(SPUtils.getUserId(), diaryBookId, operatType, String.valueOf(builder))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                // Result code "0" counts as success: selection mode stays on, the
                                // id string and id list are cleared, and the list is redrawn now
                                // and again when the reload from the server arrives.
                                if ("0".equals(entity.getReCode())) {
                                    CustomToask.showToast(mContext.getString(R.string.operation_success));

                                    setCheked(true);
                                    clearDiary();
                                    deleteList.clear();
                                    getRecycleBinList();
                                    notifyDataSetChanged();
                                } else {
                                    CustomToask.showToast(mContext.getString(R.string.operation_fail));
                                }
                            }
                            , throwable -> {
                                // On a network error the selection and the joined string are both
                                // kept.
                                CustomToask.showToast(mContext.getString(R.string.net_tip1));
                            }
                    );
        } else {
            CustomToask.showToast(mContext.getString(R.string.please_choose_diary));
        }
    }


    /**
     * 获取回收站列表
     */
    private void getRecycleBinList() {
        // Reloads the current user's recycle bin, fetched on an IO thread and applied on the main
        // thread.
        RetrofitHelper.getDiaryApi().getRecycleBinList(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // The returned diaries are copied into a new list, so the adapter does
                            // not keep the response's own list.
                            List<RecycleBinEntity.DataBean.DiaryListBean> tempEntity = new ArrayList<>();
                            tempEntity.addAll(response.getData().getDiaryList());
                            setBeanList(tempEntity);
                            clearDiary();
                            notifyDataSetChanged();
                            notifyDataSetChanged();

                            // The host is told to leave selection mode only when it is a
                            // RecycleBinActivity; other contexts are skipped.
                            if (RecycleBinActivity.class.isInstance(mContext)) {
                                ((RecycleBinActivity) mContext).exitChoose();
                            }
                        },
                        err -> {
                            // A failed reload keeps the old rows but still ends selection mode.
                            CustomToask.showNotNetworkToast();
                            if (RecycleBinActivity.class.isInstance(mContext)) {
                                ((RecycleBinActivity) mContext).exitChoose();
                            }
                        });
    }

    /**
     * 还原日记本
     */
    public void checkData() {
        // Local books for the current user are used first; the server is asked only when there are
        // none.
        mListDiaryBook = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        if (mListDiaryBook.size() == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("queryuser", SPUtils.getUserId());
            RetrofitHelper.getDiaryApi().getDiaryBook(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                // Each returned book is saved or updated locally by albumId, then
                                // added to the dialog list unless its albumId equals mDiaryBookId.
                                if ("0".equals(entity.reCode)) {
                                    for (DiaryBookEntity.DataBean data : entity.data) {
                                        DiaryBookTable mDiaryTable = new DiaryBookTable(data);
                                        DatabaseBusiness.updateOrCreateDiaryBook(mDiaryTable, "albumId", mDiaryTable.albumId);

                                        if (mDiaryTable.albumId.equals(mDiaryBookId)) {
                                            continue;
                                        }
                                        mListDiaryBook.add(mDiaryTable);
                                    }
                                    // The dialog opens only on result code "0"; any other code
                                    // shows nothing.
                                    showShiftDialog();
                                }
                            }
                            , throwable -> {
                                CustomToask.showNotNetworkToast();
                                throwable.printStackTrace();
                            }
                    );
        } else {
            showShiftDialog();
        }
    }

    private void showShiftDialog() {
        // The first book is preselected, so the list must not be empty.
        if (mListDiaryBook.isEmpty()) {
            return;
        }
        mSelectDiaryBook = mListDiaryBook.get(0);   // 默认选择第一个

        // Cancel only dismisses the dialog. Confirm dismisses it and then recovers the selected
        // diaries into the chosen book through dealDiary.
        final Dialog finalDialog = new Dialog(mContext, R.style.myDialog);
        View dialogInflate = View.inflate(mContext, R.layout.dialog_shift_diary, null);
        dialogInflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        dialogInflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                dealDiary(RECOVER_DIARY, mSelectDiaryBook.albumId);
            }
        });

        // The casts require the dialog's list to be an XRecyclerView laid out inside a
        // LinearLayout.
        XRecyclerView recyclerView = (XRecyclerView) dialogInflate.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (mListDiaryBook.size() > 4) { // 超过4个时限制列表高度
            // Five books, for example, fill three rows of two columns, so the list is capped at
            // 301 dp, converted to pixels, and the rest scroll.
            ll.height = DensityUtil.dip2px(301);
            recyclerView.setLayoutParams(ll);
        }
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15)));
        // 禁用上拉加载和下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The cast to Activity means this dialog needs an Activity context. A tap only records the
        // chosen book, and nothing is sent until confirm.
        ShiftMyDiaryBookAdapter diaryAdapter = new ShiftMyDiaryBookAdapter((Activity) mContext, mListDiaryBook, new ShiftMyDiaryBookAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mSelectDiaryBook = mListDiaryBook.get(position);
            }
        });
        finalDialog.setContentView(dialogInflate);
        recyclerView.setAdapter(diaryAdapter);
        finalDialog.setCanceledOnTouchOutside(true);
        finalDialog.show();
    }

}
