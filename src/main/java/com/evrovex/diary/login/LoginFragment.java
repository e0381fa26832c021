/*
 * Drives a phone-and-password sign-in screen. initView looks up the fields and buttons, makes this
 * fragment their click handler, and adds watchers that recolour the login button as either field
 * changes. onClick handles three taps: showing or hiding the password, signing in through the
 * LoginUtils instance built in initView, and opening the reset flow. The sign-in path checks both
 * fields again before calling LoginUtils, and the listener it installs decides where the user goes
 * after a successful login.
 */
package com.evrovex.diary.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ModifyUserInfoActivity;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.listener.OnUserLoginListener;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText mobile ;
    private EditText password ;
    private TextView login ;
    private ImageView see_pwd ;
    private TextView fgt_pwd ;

    /**
     * True while the password shows as plain text; it starts false, so the first tap on the eye
     * icon reveals the password.
     */
    private boolean pwd_cansee ;
    private LoginUtils mLoginUtils;

    public LoginFragment() {
    }

    @Override
    protected void initView(View view) {
        // Built here, not in a field initializer, because getContext() returns null until the
        // fragment is attached; onClick relies on this instance existing.
        mLoginUtils = new LoginUtils(getContext());
        mobile = (EditText) view.findViewById(R.id.mobile) ;
        password = (EditText) view.findViewById(R.id.password) ;
        login = (TextView) view.findViewById(R.id.login) ;
        see_pwd = (ImageView) view.findViewById(R.id.see_pwd) ;
        fgt_pwd = (TextView) view.findViewById(R.id.forget_pwd) ;
        see_pwd.setOnClickListener(this);
        login.setOnClickListener(this);
        fgt_pwd.setOnClickListener(this);

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the background changes here; the button stays clickable either way, which
                // is why onClick repeats both checks. Each watcher tests its own new text plus the
                // other field's current text, so the colour reflects both fields whichever one was
                // edited.
                if ((Utils.isLegalCellphone(editable.toString())) &&
                        Utils.isLegalPwd(password.getText().toString())) {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Utils.isLegalPwd(editable.toString())
                        && (Utils.isLegalCellphone(mobile.getText().toString()))) {
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        }) ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_pwd :
                // Toggles between plain text and masked password input; after each change the
                // caret is placed at the end of the current text so typing continues after the
                // last character.
                if (!pwd_cansee) {
                    pwd_cansee = true ;
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                } else {
                    pwd_cansee = false ;
                    see_pwd.setImageResource(R.drawable.pwd_not_see) ;
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break ;
            case R.id.login :
                // The phone is checked first, so when both fields are invalid only the phone error
                // is shown.
                if (!Utils.isLegalCellphone(mobile.getText().toString())) {
                    CustomToask.showToast(getString(R.string.mobile_error));
                } else if (!Utils.isLegalPwd(password.getText().toString())) {
                    CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                } else {
                    // A new listener is set on every valid tap, just before login is called with
                    // the current field values.
                    mLoginUtils.setLoginListener(new OnUserLoginListener() {
                        @Override
                        public void loginSuccess(String phone) {
                            // The host activity may be gone by the time the callback runs;
                            // returning early avoids starting an activity from, or finishing, a
                            // null activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // An empty phone in the success result sends the user to
                            // ModifyUserInfoActivity first; in every success case with an activity
                            // present, the host activity is then finished.
                            if (TextUtils.isEmpty(phone)) {
                                startActivity(new Intent(getActivity(), ModifyUserInfoActivity.class));
                            }
                            getActivity().finish();
                        }
                    });
                    mLoginUtils.login(mobile.getText().toString(), password.getText().toString());
                }
                break;
            case R.id.forget_pwd :
                Intent intent = new Intent(getActivity(), LekuRegisterActivity.class);
                intent.putExtra("type", "forget");
                startActivity(intent);
                break ;
        }
    }

}
