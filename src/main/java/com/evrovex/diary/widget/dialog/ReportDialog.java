/*
 * Shows a report dialog in which the user picks one or more reasons from six string resources. The
 * reasons are listed in a RecyclerView, and tapping a row's top area toggles its selection. The
 * fifth reason also reveals a link field whose text the adapter keeps in a single shared field. On
 * confirm, the selected reasons are joined into one string and passed to the ClickListener with
 * the link, but only if at least one is chosen and a link is present when the fifth reason is
 * among them. A separate button opens the reported diary when Constants.reportDiaryId is set.
 */
package com.evrovex.diary.widget.dialog;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SpaceItemDecoration;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog {
    private ClickListener mClickListener;
    /**
     * Backs the adapter; selection flags are changed in place on these items, and confirm reads
     * them back from this list.
     */
    private List<ReportItem> mDatas;

    private ReportAdapter mAdapter;

    {
        mDatas = new ArrayList<>();
    }

    public ReportDialog setOnClickListener(ClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        String[] reasons = {getString(R.string.report1), getString(R.string.report2), getString(R.string.report3), getString(R.string.report4),
                getString(R.string.report5), getString(R.string.report6)};
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);

        ImageView reportDiary = (ImageView) holder.getView(R.id.report_diary);
        // The diary shortcut is hidden when no diary id is stored, so it cannot open
        // SquareDiaryActivity with an empty id.
        reportDiary.setVisibility(TextUtils.isEmpty(Constants.reportDiaryId) ? View.GONE : View.VISIBLE);
        reportDiary.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SquareDiaryActivity.class);
            intent.putExtra("diaryid", Constants.reportDiaryId);
            startActivity(intent);
            dismiss();
        });
        for (String reason : reasons) {
            mDatas.add(new ReportItem(reason, false, false));
        }
        mAdapter = new ReportAdapter(R.layout.jubao_item, mDatas);
        recyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 18));
        // Only taps on the jubao_top child count; other child ids fall through without changes.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReportItem item = (ReportItem) adapter.getItem(position);
            if (null != item && view.getId() == R.id.jubao_top) {
                item.isSelected = !item.isSelected;
                // Position 4 is report5, the fifth reason. Because both flags start false and flip
                // together, its link field is shown exactly while it is selected. For every other
                // row isShowUrl is forced false.
                if (position == 4) {
                    item.isShowUrl = !item.isShowUrl;
                } else {
                    item.isShowUrl = false;
                }
                // Rebinding the one row redraws its tick icon and shows or hides its link field.
                adapter.notifyItemChanged(position);
                recyclerView.postInvalidate();
                recyclerView.invalidate();
            }
        });

        holder.setOnClickListener(R.id.cancel, v -> dismiss());
        holder.setOnClickListener(R.id.confirm, v -> {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isSelected) {
                    // Inserting at index 0 reverses the order, and every reason keeps a trailing
                    // comma. For example, selecting the first and third reasons gives
                    // "report3,report1,".
                    builder.insert(0, mDatas.get(i).reason + ",");
                }
            }
            if (TextUtils.isEmpty(builder.toString())) {
                CustomToask.showToast(getString(R.string.please_choose_report_reason));
            } else if (builder.toString().contains(getString(R.string.report5)) && TextUtils.isEmpty(mAdapter.link)) {
                CustomToask.showToast(getString(R.string.please_input_link));
            } else {
                // Confirming does not dismiss the dialog; closing it is left to the listener or
                // the cancel button.
                if (mClickListener != null) {
                    mClickListener.onConfirm(builder.toString(), mAdapter.link);
                }
            }
        });
        setMargin(53);
    }

    @Override
    public int intLayoutId() {
        return R.layout.jubao_dialog;
    }

    public interface ClickListener {
        void onConfirm(String reason, String link);
    }

    class ReportAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {

        /**
         * One value is shared by all rows: any row's link EditText overwrites it, and convertView
         * reads it on confirm.
         */
        private String link;

        private ReportAdapter(int layoutResId, @Nullable List<ReportItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportItem item) {
            helper.setText(R.id.jubao_reason, item.reason)
                    .setImageResource(R.id.selected, item.isSelected ? R.mipmap.jubao_selected : R.mipmap.jubao_select)
                    .setGone(R.id.original_url, item.isShowUrl)
                    .addOnClickListener(R.id.jubao_top);
            // Rebinding a row puts the stored link back into its EditText, so the text survives
            // view recycling.
            if (!TextUtils.isEmpty(link)) {
                ((EditText) helper.getView(R.id.link)).setText(link);
            }
            // The tag marks an EditText that already has a watcher, so a recycled view never gets
            // a second one.
            if (helper.getView(R.id.link).getTag(R.id.link) == null) {
                ((EditText) helper.getView(R.id.link)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        link = s.toString();
                    }
                });
                helper.getView(R.id.link).setTag(R.id.link, Boolean.TRUE);
            }
        }
    }

    /**
     * Holds one reason plus its selection and link-visibility flags; ReportDialog changes the
     * flags directly.
     */
    class ReportItem {
        private String reason;
        private boolean isSelected;
        private boolean isShowUrl;

        ReportItem(String reason, boolean isSelected, boolean isShowUrl) {
            this.reason = reason;
            this.isSelected = isSelected;
            this.isShowUrl = isShowUrl;
        }
    }
}
