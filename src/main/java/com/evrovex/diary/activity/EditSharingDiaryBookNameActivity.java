/*
 * Lets the user rename a shared diary book. The book passed in the intent supplies the current
 * name. An edit field limits input to seven characters and shows how many remain. Save sends the
 * trimmed name to the server, and a successful reply broadcasts the new name on the event bus and
 * closes the screen. The pending request is cancelled when the activity is destroyed.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryNameEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:编辑协作日记本名称界面
 */
public class EditSharingDiaryBookNameActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_count)
    TextView tvCount;

    private final int NAME_LENGTH = 7;

    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBean;
    private String mName;//名字
    private Subscription mUpdateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sharing_diary_book_name);
        ButterKnife.bind(this);
        // initUI reads mDiaryBean, so it runs only when the extra was present; otherwise the
        // screen is already finishing.
        if (getExtras()) {
            initUI();
        }
    }

    private void initUI() {
        title.setText(getString(R.string.edit_name));
        rightText.setText(getString(R.string.save));
        rightText.setVisibility(View.VISIBLE);

        mName = mDiaryBean.albumName;
        initListener();
    }

    private boolean getExtras() {
        mDiaryBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().
                getSerializableExtra("diary_bean");
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
            return false;
        }
        return true;
    }

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // Calling setText re-enters this callback with the shortened text, and that second
                // pass refreshes the counter. Example: typing an eighth character gives length 8,
                // the text is cut to its first 7 and the counter shows 0.
                if (etName.getText().length() > NAME_LENGTH) {
                    String substring = etName.getText().toString().substring(0, 7);
                    etName.setText(substring);
                    etName.setSelection(substring.length());
                }

                //等于最后一位字时，输入不能再有下一位，所以剩余字段为0
                int remainWords = NAME_LENGTH - etName.getText().length();
                tvCount.setText(remainWords + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The watcher is attached before the initial text is set, so a stored name longer than the
        // limit is truncated and the counter starts with the right value.
        if (!TextUtils.isEmpty(mName)) {
            etName.setText(mName);
            // A name over 7 characters has already been cut to 7 by the watcher, so the selection
            // end is capped at NAME_LENGTH. In both branches the whole visible name ends up
            // selected, so typing replaces it.
            if (mName.length() > 7) {
                etName.setSelection(NAME_LENGTH);
                etName.setSelection(0, NAME_LENGTH);
            } else {
                etName.setSelection(mName.length());
                etName.setSelection(0, mName.length());
            }
        }
        Utils.popKeyboard(etName);
    }

    @OnClick({R.id.back, R.id.right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                //保存
                save();
                break;
        }
    }

    /**
     * 保存修改的名称
     */
    private void save() {
        // Trimming means a name made only of spaces counts as empty and is rejected.
        mName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            CustomToask.showToast(getString(R.string.please_input_book_name));
        } else {
            updateNameRequest();
        }
    }

    /**
     * 修改名字网络请求
     */
    private void updateNameRequest() {
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("albumid", mDiaryBean.albumId);
        map.put("userid", SPUtils.getUserId());
        map.put("albumname", mName);
        // The call runs on the io scheduler, and its result is handled on the main thread, where
        // the dialog and toasts are touched.
        mUpdateSubscription = RetrofitHelper.getSharingDiaryBookApi().updateDiaryBookName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(een -> {
                    dialog.dismiss();
                    // reCode "0" means the request itself succeeded, and busCode "0" inside data
                    // means the rename was accepted. Each failure level shows its own message from
                    // the reply.
                    if (TextUtils.equals("0", een.reCode)) {
                        if (TextUtils.equals("0", een.data.busCode)) {//成功，通知刷新日记本
                            CustomToask.showToast(getString(R.string.modification_success));
                            // Posting before finish lets listeners of UpdateSharingDiaryNameEvent
                            // update their display with the new name.
                            RxBus.getInstance().post(new UpdateSharingDiaryNameEvent(mName));
                            finish();
                        } else {
                            CustomToask.showToast(een.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(een.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the reply callback from running against a destroyed activity.
        if (mUpdateSubscription != null && !mUpdateSubscription.isUnsubscribed()) {
            mUpdateSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
