/*
 * Edits a diary's title, date, content brief and interest label, either for a locally stored diary
 * (type 0, a DiaryTable extra) or for an online one (type 1, a DiaryListEntity.DataBean extra).
 * onCreate binds the views, then initView fills them from the intent and builds a date picker
 * seeded from the same date. The content and interest rows start child activities whose results
 * return through onActivityResult. mDate is shared by the picker callback and save. Local diaries
 * are saved through DatabaseBusiness, and online ones through a Retrofit call whose success posts
 * RxBus events so other screens can update.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.discover.ChooseInterestGroupActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.EditDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.pickerview.TimePickerView;
import com.evrovex.diary.widget.pickerview.listener.CustomListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDiaryInfoActivity extends SwipeBackActivity implements View.OnClickListener{

    private static final String TAG = "EditDiaryInfoActivity";
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSave;
    @Bind(R.id.name)
    EditText mNameEdit;
    @Bind(R.id.diary_date)
    TextView mDiaryDate;
    @Bind(R.id.date_layout)
    RelativeLayout mDateLayout;
    @Bind(R.id.tv_content)
    TextView mContentTv;
    @Bind(R.id.tv_interest)
    TextView mInterestTv;
    /**
     * Read from the "type" extra with a default of 0. A value other than 0 or 1 skips both
     * branches in initView and save, so nothing is loaded or saved.
     */
    private int mType;
    /**
     * Set only when mType is 0; save uses its table_id as the row to update.
     */
    private DiaryTable mDiaryTable;
    private Context mContext;
    /**
     * Resource string used as the date when no bean is passed, and as the picker's starting date
     * in that case.
     */
    private String defaultDate;
    private TimePickerView mTimePickerView;
    /**
     * The date string that save sends. Its format depends on the source: showDate and local dates
     * are parsed with date2MS2, addtime with date2MS4, and after a pick it is always yyyyMMddHHmm.
     */
    private String mDate;
    /**
     * Set only when mType is 0's counterpart, 1; it supplies diaryId for the update call.
     */
    private DiaryListEntity.DataBean mDiaryBean;
    /**
     * List position from the "position" extra, default 0, sent back in EditDiaryEvent so the
     * caller can find the edited item.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_info);
        // Binding has to happen before initView, which reads every bound field; defaultDate is
        // likewise loaded first because initView falls back to it.
        ButterKnife.bind(this);
        mContext = this;
        defaultDate = getResources().getString(R.string.default_birth);
        initView();
    }

    /**
     * Request code 0 is used for content and 1 for interest; onActivityResult tells the two
     * replies apart by these codes.
     */
    @OnClick({R.id.content_layout, R.id.interest_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.content_layout:
                Intent intent = new Intent();
                intent.setClass(mContext, InputContentActivity.class);
                String content = mContentTv.getText().toString();
                // The current brief is passed in so the input screen starts with the existing
                // text.
                intent.putExtra("content", content);
                startActivityForResult(intent, 0);
                break;
            case R.id.interest_layout:
                Intent interestIntent = new Intent(mContext, ChooseInterestGroupActivity.class);
                startActivityForResult(interestIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited content is applied only when the result is RESULT_OK; any other result leaves
        // the text unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            mContentTv.setText(data.getStringExtra("data"));
        }

        // The interest reply is taken when resultCode is 0 and an intent came back. Only the first
        // label's title is shown, so picking several keeps just the first.
        if (requestCode == 1 && resultCode == 0 && data != null) {
            List<LabelListEntity.LabelBean> tasteList = (List<LabelListEntity.LabelBean>) data.getSerializableExtra("tastelist");
            if (tasteList != null && tasteList.size() > 0) {
                mInterestTv.setText(tasteList.get(0).getTitle());
            }
        }
    }

    private void initView() {
        mType = getIntent().getIntExtra("type", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        if (mType == 0) {
            mDiaryTable = (DiaryTable) getIntent().getSerializableExtra("bean");
            if (mDiaryTable != null) {
                // An empty stored title shows a placeholder string, and that placeholder is what
                // save writes if the user leaves it untouched.
                mNameEdit.setText(TextUtils.isEmpty(mDiaryTable.title) ? mContext.getString(R.string.no_finish_diary) : mDiaryTable.title);
                mDate = mDiaryTable.date;
                // The stored date is turned into milliseconds and then formatted as year-month-day
                // for display only; mDate itself keeps the stored format.
                long dateMs = DateUtils.date2MS2(mDate);
                mDiaryDate.setText(DateUtils.ms2YMD(dateMs));
            } else {
                mDate = defaultDate;
            }
        } else if (mType == 1) {
            mDiaryBean = (DiaryListEntity.DataBean) getIntent().getSerializableExtra("bean");
            if (mDiaryBean != null) {
                mNameEdit.setText(mDiaryBean.title);
                mDate = mDiaryBean.showDate;
                // Online diaries without a showDate fall back to addtime, which needs the other
                // parser, date2MS4.
                if (TextUtils.isEmpty(mDate)) {
                    mDate = mDiaryBean.addtime;
                    long dateMs = DateUtils.date2MS4(mDate);
                    mDiaryDate.setText(DateUtils.ms2YMD(dateMs));
                } else {
                    long dateMs = DateUtils.date2MS2(mDate);
                    mDiaryDate.setText(DateUtils.ms2YMD(dateMs));
                }
                mContentTv.setText(mDiaryBean.brief);
                // Only the first label in tasteList is displayed and later sent back on save.
                if (mDiaryBean.tasteList != null && mDiaryBean.tasteList.size() > 0) {
                    mInterestTv.setText(mDiaryBean.tasteList.get(0).title);
                }
            } else {
                mDate = defaultDate;
            }
        }
        // Places the cursor after the prefilled title.
        mNameEdit.setSelection(mNameEdit.getText().length());
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.edit));
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(getString(R.string.save));
        mSave.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        // Runs last because the picker's initial date is derived from mDate and the bean chosen
        // above.
        initTimePicker();
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Seeding follows the same branches as initView: online without showDate uses date2MS4 on
        // addtime, online with showDate uses str2Date1, local with a date uses date2MS2, and
        // otherwise defaultDate. If none of these applies, the picker opens at the current time.
        if (mDiaryBean != null) {
            if (TextUtils.isEmpty(mDiaryBean.showDate)){
                Date outDate = new Date(DateUtils.date2MS4(mDate));
                selectedDate.setTime(outDate);
            }else {
                selectedDate.setTime(DateUtils.str2Date1(mDate));
            }
        } else {
            if (mDiaryTable != null && !TextUtils.isEmpty(mDate)) {
                selectedDate.setTime(new Date(DateUtils.date2MS2(mDate)));
            } else if (defaultDate != null) {
                //设置默认时间
                selectedDate.setTime(DateUtils.str2Date(defaultDate));
            }
        }

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1900, 0, 1) is the first of January; the time of day
        // stays at the current clock time. The selectable range runs up to the first of January
        // 2030.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 0, 1);

        mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any pick turns mDate into a 12-digit year-month-day-hour-minute string, even for
                // an online diary whose addtime had another format. The string is then re-parsed
                // with date2MS2 for the display text.
                mDate = new SimpleDateFormat("yyyyMMddHHmm").format(date);
                long timeMil = DateUtils.date2MS2(mDate);
                mDiaryDate.setText(DateUtils.ms2YMD(timeMil));
                mTimePickerView.dismiss();
            }
        })
        .setLayoutRes(R.layout.pickerview_time1, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own buttons. Submit calls returnData, which
                // delivers the wheel values to onTimeSelect above, and cancel only closes the
                // picker, leaving mDate unchanged.
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePickerView.returnData();
                        mTimePickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePickerView.dismiss();
                    }
                });
            }
        })
        .setType(new boolean[]{true, true, true, true, true, false})
        .setTitleBgColor(getResources().getColor(R.color.title_bg_color1))
        .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.pickerview_hours), getString(R.string.pickerview_minutes), "")
        .isCenterLabel(false)
        .setDividerColor(Color.DKGRAY)
        .setSubCalSize(16)
        .setSubmitColor(getResources().getColor(R.color.diary_text59))
        .setCancelColor(getResources().getColor(R.color.diary_text59))
        .setContentSize(16)
        .setDate(selectedDate)
        .setRangDate(startDate, endDate)
        .setDecorView(null)
        .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
            case R.id.date_layout:
                // Hides the soft keyboard from the title field before showing the picker so it is
                // not covered.
                Utils.hideKeybord(this);
                if (mTimePickerView != null) {
                    mTimePickerView.show(v);
                }
                break;
        }
    }

    private void save() {
        // TextUtils.isEmpty checks only for null or zero length, so a title made of spaces passes.
        if (TextUtils.isEmpty(mNameEdit.getText().toString())) {
            CustomToask.showToast(getString(R.string.please_input_title));
        } else {
            if (mType == 0) {
                // Local saves write only the title and date; edits to content and interest are not
                // part of this update. The screen closes right after, without waiting for any
                // result.
                DatabaseBusiness.updateDiaryTitleAndDate(mNameEdit.getText().toString(), mDate, mDiaryTable.table_id);
                CustomToask.showToast(getString(R.string.update_success));
                finish();
            } else if (mType == 1) {
                updateOnlineDiary();
            }
        }
    }

    private void updateOnlineDiary() {
        Log.d(TAG, "updateOnlineDiary: " + mDate);
        // The request runs on the IO scheduler and the result is observed on the main thread, so
        // the toasts, view reads and finish below run on the UI thread.
        RetrofitHelper.getDiaryApi()
                .updateDiary(mNameEdit.getText().toString(), mDate, mDiaryBean.diaryId, mContentTv.getText().toString(), mInterestTv.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enity -> {
                    // A reCode of "0" means success; comparing from the literal also handles a
                    // null reCode.
                    if ("0".equals(enity.reCode)) {
                        CustomToask.showToast(getString(R.string.update_success));
                        // Two events are posted: a generic update_diary notice and an
                        // EditDiaryEvent with the position and new values. Both are sent before
                        // finish, while the views can still be read.
                        RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
                        RxBus.getInstance().post(new EditDiaryEvent(mPosition, mNameEdit.getText().toString(), mDate, mContentTv.getText().toString(), mInterestTv.getText().toString()));
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.update_fail));
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.update_fail));
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking is paired with onPageEnd in onPause, both keyed by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
