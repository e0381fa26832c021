/*
 * Shows the signed-in user's deleted diaries, fetched again on every onResume, and offers a
 * selection mode for acting on chosen entries. The right-hand title button switches between
 * browsing and selection by comparing its own text with the choose and cancel strings. Entering
 * selection shows the bottom bar and tells RecyclerListAdapter to show checkboxes, while leaving
 * it resets the adapter's selection state and reloads. The adapter owns the list of chosen
 * diaries, which the edit and delete buttons check before handing off to it, and each fetch result
 * either fills the list or switches to the empty-state layout.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.RecyclerListAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.RecycleBinEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.BaseItemDecoration;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回收站
 */
public class RecycleBinActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String DELETE_DIARY = "delete";
    private static final String RECOVER_DIARY = "recover";

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.delete_message)
    TextView del_message;
    @Bind(R.id.delete_info)
    TextView delete_info;
    @Bind(R.id.recycle_list)
    RecyclerView recy_list;
    @Bind(R.id.del_info)
    LinearLayout infoLayout;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottom;

    /**
     * Mirrors whether selection mode is on and is passed to the adapter on each switch.
     */
    private volatile boolean CHOOSE_STATE = false;
    private RecyclerListAdapter adapter;
    private volatile RecycleBinEntity binEntity;
    /**
     * Replaced with a fresh copy on every successful fetch that returns diaries.
     */
    List<RecycleBinEntity.DataBean.DiaryListBean> beanList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);
        mContext = this;
        ButterKnife.bind(this);
        initView();
        // Created after initView so it starts with the empty beanList; it is attached to the
        // RecyclerView only in showInfo.
        adapter = new RecyclerListAdapter(mContext, beanList);

    }

    @Override
    @OnClick({R.id.back, R.id.right_text, R.id.edit_layout, R.id.del_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The label holds the state: "choose" means browsing and "cancel" means selection
                // mode; any other text does nothing.
                if (getString(R.string.choose).equals(right_text.getText())) {
                    enterChoose();
                } else if (getString(R.string.cancel).equals(right_text.getText())) {
                    exitChoose();
                }
                break;
            case R.id.edit_layout:
                // Both bottom-bar actions need at least one selected diary; with none they only
                // show a toast.
                if (adapter.getDeleteList().size() == 0) {
                    CustomToask.showToast(mContext.getString(R.string.please_choose_diary));
                } else {
                    adapter.checkData();
                }
                break;
            case R.id.del_layout:
                if (adapter.getDeleteList().size() == 0) {
                    CustomToask.showToast(mContext.getString(R.string.please_choose_diary));
                } else {
                    // Deleting always goes through a confirmation dialog first.
                    showConfirmDialog();
                }
                break;
        }
    }

    private void initView() {
        beanList = new ArrayList<>();
        title.setText(R.string.recycle_bin);
        right_text.setText(R.string.choose);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_list.setLayoutManager(manager);
        recy_list.addItemDecoration(new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2)));
    }

    public void exitChoose() {
        CHOOSE_STATE = false;
        bottom.setVisibility(View.GONE);
        right_text.setText(getString(R.string.choose));
        // Copies the current layout params so only the margins change; the bottom margin returns
        // to 0 because the bottom bar is hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(recy_list.getLayoutParams());
        params.setMargins(0, DensityUtil.dip2px(104), 0, 0);
        recy_list.setLayoutParams(params);
        // Resets the adapter's check flags, selected diaries and maps before redrawing.
        adapter.setUnChecked(true);
        adapter.clearDiary();
        adapter.setCheked(false);
        adapter.setIsChoose(CHOOSE_STATE);
        adapter.clearData();
        adapter.clearMap();
        adapter.notifyDataSetChanged();
        // Calling onResume runs the fetch again, so the list reflects any change made while
        // selecting.
        onResume();
    }

    private void enterChoose() {
        CHOOSE_STATE = true;
        bottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(recy_list.getLayoutParams());
        // The 53dp bottom margin keeps the last rows clear of the bottom bar that is now visible.
        params.setMargins(0, DensityUtil.dip2px(104), 0, DensityUtil.dip2px(53));
        recy_list.setLayoutParams(params);
        right_text.setText(getString(R.string.cancel));
        adapter.setCheked(true);
        adapter.setIsChoose(CHOOSE_STATE);
        adapter.initMap();
        adapter.notifyDataSetChanged();

    }

    /**
     * Used when the server returns no diaries: only the empty notice stays visible.
     */
    private void showNOInfo() {
        infoLayout.setVisibility(View.VISIBLE);
        recy_list.setVisibility(View.GONE);
        right_text.setVisibility(View.GONE);
        delete_info.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
    }


    public void showInfo() {
        infoLayout.setVisibility(View.GONE);
        recy_list.setVisibility(View.VISIBLE);
        // The diaries are copied into a new list before reaching the adapter, so the adapter does
        // not hold the list that belongs to binEntity.
        List<RecycleBinEntity.DataBean.DiaryListBean> list = new ArrayList<>();
        list.addAll(binEntity.getData().getDiaryList());
        beanList = list;
        adapter.setBeanList(beanList);
        // setAdapter runs on every successful fetch, rebinding the same adapter each time.
        recy_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        right_text.setVisibility(View.VISIBLE);
        delete_info.setVisibility(View.VISIBLE);
    }

    //获取回收站中的日记列表
    public void getRecycleBinList() {
        RetrofitHelper.getDiaryApi().getRecycleBinList(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recycleBinEntity -> {
                    binEntity = recycleBinEntity;
                    // A null entity or an empty diary list shows the empty state.
                    if (binEntity != null && binEntity.getData().getDiaryList().size() != 0) {
                        showInfo();
                    } else {
                        showNOInfo();
                    }
                }, throwable -> {

                });

    }

    private void showConfirmDialog() {
        final BottomConfirmDialog confirm = new BottomConfirmDialog(mContext, getString(R.string.delete_info),
                getString(R.string.cancel), getString(R.string.delete_confirm));
        confirm.show();
        confirm.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // DELETE_DIARY tells dealDiary which action to take on the adapter's selected
                // diaries; the second argument is passed empty.
                adapter.dealDiary(DELETE_DIARY, "");
                confirm.dismiss();
            }

            @Override
            public void doCancel() {
                confirm.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches each time the screen comes to the front, including the first time after
        // onCreate, by which point the adapter already exists.
        getRecycleBinList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
