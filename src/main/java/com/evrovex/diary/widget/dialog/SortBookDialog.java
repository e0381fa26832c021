/*
 * Shows a two-column grid of diary albums that the user reorders by dragging, then reports the new
 * order to the caller and to the server. The constructor used picks the mode: either the normal
 * list of DiaryBookEntity albums or, with isShare, the list of shared ComAlbumBean albums. Only
 * the list for that mode is used. init runs from onCreate; it sizes the window, builds the
 * matching adapter and wires drag handling to it. Tapping confirm joins the album ids in their
 * current list order with semicolons and starts sortBook with the type normal or share. It then
 * hands a copy of the list to the ClickListener and dismisses.
 */
package com.evrovex.diary.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SortBookAdapter;
import com.evrovex.diary.adapter.SortShareBookAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 排序日记本的对话框
 */

public class SortBookDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mCancel;
    private TextView mConfirm;
    private RecyclerView mBookRecyclerView;
    private SortBookAdapter mAdapter;
    private SortShareBookAdapter mShareAdapter;
    /**
     * Album list for the normal mode. The first constructor replaces this empty default with the
     * caller's list, which the adapter is built on and confirm reads back.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Album list for the shared mode, filled only by the second constructor and used only when
     * isShare is true.
     */
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mShareListData = new ArrayList<>();
    private OnItemDragListener onItemDragListener;
    private ClickListener clickListener;
    /**
     * False unless the second constructor sets it. It selects which list, adapter, drag handle,
     * callback method and type string are used.
     */
    private boolean isShare;
    /**
     * Semicolon-joined ids last built by confirm; each is passed straight to sortBook.
     */
    private String mNoramlAlbum;
    private String mShareAlbum;

    /**
     * Receives the confirmed order. confirm is called in the normal mode and confirmShare in the
     * shared mode, each with a new list holding the same items in the same order.
     */
    public interface ClickListener {
        void confirm(List<DiaryBookEntity.DataBean> data);

        void confirmShare(List<SharingDiaryBookEntity.DataBean.ComAlbumBean> data);
    }

    public SortBookDialog(Context context, List<DiaryBookEntity.DataBean> listData, ClickListener listener) {
        super(context, R.style.myDialog);
        mContext = context;
        mListData = listData;
        clickListener = listener;
    }

    /**
     * isShare is stored as given. Passing false here yields a normal-mode dialog whose normal list
     * is still the empty default, so the grid shows nothing.
     */
    public SortBookDialog(Context context, List<SharingDiaryBookEntity.DataBean.ComAlbumBean> listData, ClickListener listener, boolean isShare) {
        super(context, R.style.myDialog);
        mContext = context;
        mShareListData = listData;
        clickListener = listener;
        this.isShare = isShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Called once from onCreate. The window size, adapter and drag handle all depend on isShare
     * and the lists set by the constructor.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sort_book, null);
        setContentView(view);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mConfirm = (TextView) view.findViewById(R.id.confirm);
        mBookRecyclerView = (RecyclerView) view.findViewById(R.id.diary_book_RecyclerView);

        //设置宽高
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The height is the screen height DiaryApplication reports minus 177 run through
        // DensityUtil.dip2px, and the width is its width minus 70 converted the same way. The
        // dialog size is therefore fixed by the screen, not by the number of albums.
        lp.height = DiaryApplication.getHeight() - DensityUtil.dip2px(177f);
        lp.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70f);
        mWindow.setAttributes(lp);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // One listener serves both adapters. The dragged item grows to 110% on pick-up and shrinks
        // back to 100% on release, with X and Y scaled together by one AnimatorSet.
        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, 1.1f);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, 1.1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorY).with(animatorX);
                animatorSet.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1f);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorY).with(animatorX);
                animatorSet.start();
            }
        };

        // Two columns per row.
        mBookRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 2));

        mBookRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true, mContext.getResources().getDrawable(R.drawable.sort_divider)));
        if (!isShare) {
            mAdapter = new SortBookAdapter(R.layout.item_sort_book, mListData);
            mBookRecyclerView.setAdapter(mAdapter);

            // ItemDragAndSwipeCallback passes the touch helper's move events to the adapter. The
            // same ItemTouchHelper is then handed to the adapter so it can start drags.
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(mBookRecyclerView);

            // With true, a drag starts on a long press of the item's book_img view; the shared
            // branch uses iv_bg instead.
            mAdapter.enableDragItem(itemTouchHelper, R.id.book_img, true);
            mAdapter.setOnItemDragListener(onItemDragListener);
        } else {
            mShareAdapter = new SortShareBookAdapter(R.layout.item_share_book, mShareListData);
            mBookRecyclerView.setAdapter(mShareAdapter);

            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mShareAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(mBookRecyclerView);
            mShareAdapter.enableDragItem(itemTouchHelper, R.id.iv_bg, true);
            mShareAdapter.setOnItemDragListener(onItemDragListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The listener is optional. Without one, confirm only dismisses and no server
                // request is made.
                if (clickListener != null) {
                    if (!isShare) {
                        // The caller gets a separate list object, so later changes to mListData do
                        // not alter it, though the album items inside are shared.
                        List<DiaryBookEntity.DataBean> list = new ArrayList<>();
                        list.addAll(mListData);
                        StringBuilder sb = new StringBuilder();
                        // Ids are joined in list order with ';' between them and none before the
                        // first. For ids 12, 7 and 30 the string is 12;7;30, and an empty list
                        // gives an empty string.
                        for (int i = 0; i < mListData.size(); i++) {
                            if (i == 0) {
                                sb.append(mListData.get(i).albumId);
                            } else {
                                sb.append(";").append(mListData.get(i).albumId);
                            }
                        }
                        mNoramlAlbum = sb.toString();
                        // The request runs in the background. The listener is therefore notified,
                        // and the dialog dismissed, before the server answers.
                        sortBook(mNoramlAlbum, "normal");
                        clickListener.confirm(list);
                    } else {
                        List<SharingDiaryBookEntity.DataBean.ComAlbumBean> list = new ArrayList<>();
                        list.addAll(mShareListData);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mShareListData.size(); i++) {
                            if (i == 0) {
                                sb.append(mShareListData.get(i).albumId);
                            } else {
                                sb.append(";").append(mShareListData.get(i).albumId);
                            }
                        }
                        mShareAlbum = sb.toString();
                        sortBook(mShareAlbum, "share");
                        clickListener.confirmShare(list);

                    }
                }
                // Runs in both modes and also when there is no listener.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the joined ids with the user id from SPUtils and the album type, in a body built by
     * JSONUtils.getEncryptRequestBody, to the note API's sortAlbum. The call is subscribed on the
     * IO scheduler and its reply is handled on the main thread.
     */
    private void sortBook(String albumId, String type) {
        // a single album needs no reordering
        if (!albumId.contains(";")) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        params.put("albumId", albumId);
        params.put("albumType", type);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi().sortAlbum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // A reply is ignored unless Utils.isServerAvailable accepts its reCode. In
                    // that case any busCode other than "0" shows busMsg as a toast. Call failures
                    // are only printed, and the order already passed to the listener is not rolled
                    // back.
                    if (Utils.isServerAvailable(baseEntity.getReCode())) {
                        if (!TextUtils.equals("0", baseEntity.getBusCode())) {
                            CustomToask.showToast(baseEntity.getBusMsg());
                        }
                    }
                }, Throwable::printStackTrace);

    }
}
