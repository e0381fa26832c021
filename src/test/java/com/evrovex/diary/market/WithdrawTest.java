/*
 * Walks an artist through the withdrawal flows under Robolectric against the local backend:
 * binding an account, setting and checking the withdrawal password, entering amounts, reading
 * income and records, editing the account and resetting a forgotten password. Each test creates
 * its own user with artist(), which presets the income, and seeds further fields under the store
 * lock. Later checks read that same Store.User to see what the app sent. Amounts are kept in
 * cents, so text such as "120" or "140.70" must come back as 12000 or 14070. The withdrawal
 * password is entered through key events by type(), not by setText.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistAccountActivity;
import com.evrovex.diary.activity.BoundAlipayActivity;
import com.evrovex.diary.activity.EditAliAccountActivity;
import com.evrovex.diary.activity.ForgetPutforwardPwdActivity;
import com.evrovex.diary.activity.InputMoneyActivity;
import com.evrovex.diary.activity.ProfitDetailActivity;
import com.evrovex.diary.activity.PutforwardApplyActivity;
import com.evrovex.diary.activity.PutforwardPwdActivity;
import com.evrovex.diary.activity.PutforwardRecordActivity;
import com.evrovex.diary.activity.ResetPutforwardPwdActivity;
import com.evrovex.diary.utils.MD5Utils;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WithdrawTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** An artist with 150.00 earned from sales. */
    private static Store.User artist(String mobile) throws Exception {
        // Each test passes a different mobile number, so every test gets its own user.
        Store.User me = AppRun.backend().store.user(AppRun.signIn(mobile, "secret13"));
        synchronized (AppRun.backend().store) {
            // Income is stored in cents: 15000 is what the account page shows as ￥150.00.
            me.income = 15000;
        }
        return me;
    }

    /** The artist account page, as the My artist page opens it. */
    private static Activity account() {
        // The intent carries no extras; the page reads everything from the signed-in user.
        return AppRun.launch(ArtistAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArtistAccountActivity.class));
    }

    /**
     * Sends each digit as a key-down and a key-up event to the given view. Only '0' to '9' map to
     * keys: '6' gives KEYCODE_0 + 6, which is KEYCODE_6. The settle afterwards lets whatever the
     * last digit triggers run before the test makes its assertions.
     */
    private static void type(View v, String digits) {
        for (char ch : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + (ch - '0');
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        AppRun.settle();
    }

    @Test
    public void bindAlipayWithAWithdrawalPassword() throws Exception {
        Store.User me = artist("13800001341");
        Activity account = account();
        // With no account bound yet, put_forward leads to the binding page rather than to amount
        // entry.
        AppRun.tap(account.getWindow().getDecorView(), R.id.put_forward);
        Activity bind = AppRun.follow(account);
        assertEquals(BoundAlipayActivity.class, bind.getClass());
        View b = bind.getWindow().getDecorView();
        ((EditText) bind.findViewById(R.id.full_name)).setText("Li Lei");
        ((EditText) bind.findViewById(R.id.user_account)).setText("13800001341");
        AppRun.tap(b, R.id.next_step);
        // The binding step asks for confirmation in a dialog before it moves on to setting the
        // password.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        Activity pwd = AppRun.follow(bind);
        assertEquals(PutforwardPwdActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.input_pwd)).setText("123456");
        ((EditText) pwd.findViewById(R.id.confirm_pwd)).setText("123465");
        AppRun.tap(pwd.getWindow().getDecorView(), R.id.next_step);
        assertEquals(pwd.getString(R.string.pwd_not_identical), ShadowToast.getTextOfLatestToast());
        // A mismatch sends nothing, so the account field keeps its empty default.
        assertEquals("", me.alipayAccount);

        ((EditText) pwd.findViewById(R.id.confirm_pwd)).setText("123456");
        AppRun.tap(pwd.getWindow().getDecorView(), R.id.next_step);
        // Once both fields match, the password page moves on to amount entry and the binding is
        // stored.
        assertEquals(InputMoneyActivity.class, AppRun.follow(pwd).getClass());
        assertEquals("13800001341", me.alipayAccount);
        // The store keeps the MD5Utils encoding of the password, not its digits.
        assertEquals(MD5Utils.encode("123456"), me.cashPwd);
    }

    @Test
    public void incomeIsShownAndItsWithdrawalNeedsTheRightPassword() throws Exception {
        Store.User me = artist("13800001342");
        // The account and the encoded password are preset, so put_forward goes straight to amount
        // entry.
        synchronized (AppRun.backend().store) {
            me.alipayName = "Han Meimei";
            me.alipayAccount = "13800001342";
            me.cashPwd = MD5Utils.encode("654321");
        }
        Activity account = account();
        assertTrue(AppRun.texts(account.getWindow().getDecorView()).contains("￥150.00"));
        AppRun.tap(account.getWindow().getDecorView(), R.id.put_forward);
        Activity money = AppRun.follow(account);
        assertEquals(InputMoneyActivity.class, money.getClass());
        ((EditText) money.findViewById(R.id.input_amount)).setText("120");
        AppRun.tap(money.getWindow().getDecorView(), R.id.not_putforward_time);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // No submit tap follows: typing the six digits into the dialog's password box is what
        // sends the withdrawal.
        type(AppRun.find(dialog, R.id.psw_text), "111111");
        assertEquals("Wrong withdrawal password", ShadowToast.getTextOfLatestToast());
        // A wrong password records no withdrawal.
        assertTrue(me.withdrawals.isEmpty());

        money.findViewById(R.id.not_putforward_time).performClick();
        AppRun.settle();
        // The latest dialog is looked up again after the click, so the digits go to the newly
        // shown dialog.
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(AppRun.find(dialog, R.id.psw_text), "654321");
        assertEquals(PutforwardApplyActivity.class, AppRun.follow(money).getClass());
        assertEquals(Integer.valueOf(12000), me.withdrawals.get(0));
    }

    @Test
    public void incomeIsListedByDayAndByTemplateAndWithdrawalsAreListed() throws Exception {
        Store.User me = artist("13800001343");
        // The two sales of 9000 and 6000 cents add up to the preset 15000 income. One withdrawal
        // of 12000 is stamped with the current time.
        synchronized (AppRun.backend().store) {
            me.sales.add(new Store.Entry("sale", 9000, "Travel template"));
            me.sales.add(new Store.Entry("sale", 6000, "Study template"));
            me.alipayAccount = "13800001343";
            me.withdrawals.add(12000);
            me.withdrawTimes.add(System.currentTimeMillis());
        }
        Activity account = account();
        AppRun.tap(account.getWindow().getDecorView(), R.id.profit);
        Activity income = AppRun.follow(account);
        assertEquals(ProfitDetailActivity.class, income.getClass());
        View root = income.getWindow().getDecorView();
        java.util.List<String> shown = AppRun.texts(root);
        // The income page shows 15000 cents as "150.00", with no ￥ sign in front.
        assertTrue(shown.toString(), shown.contains("150.00"));
        assertTrue(shown.toString(), shown.contains("2"));
        // The day list writes dates with spaces around the dashes. The entries were created during
        // this test, so today's date is expected.
        String today = new java.text.SimpleDateFormat("yyyy - MM - dd").format(new java.util.Date());
        assertTrue(shown.toString(), shown.contains(today));
        // Switches to the listing by template, where the 9000-cent sale appears as "90.00" under
        // its template name.
        AppRun.tap(root, R.id.template_layout);
        shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.contains("Travel template"));
        assertTrue(shown.toString(), shown.contains("90.00"));

        // The account page is still alive under the income page, so its record button is tapped
        // directly.
        AppRun.tap(account.getWindow().getDecorView(), R.id.putforward_record);
        Activity record = AppRun.follow(account);
        assertEquals(PutforwardRecordActivity.class, record.getClass());
        shown = AppRun.texts(record.getWindow().getDecorView());
        // The 12000-cent withdrawal is listed as a minus amount together with its review state.
        assertTrue(shown.toString(), shown.contains("- 120.00"));
        assertTrue(shown.toString(), shown.contains("Under review"));
    }

    @Test
    public void aSumWithCentsIsWithdrawnInFull() throws Exception {
        Store.User me = artist("13800001346");
        Activity money = withdrawal(me);
        ((EditText) money.findViewById(R.id.input_amount)).setText("140.70");
        AppRun.tap(money.getWindow().getDecorView(), R.id.not_putforward_time);
        type(AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.psw_text), "654321");
        assertEquals(PutforwardApplyActivity.class, AppRun.follow(money).getClass());
        assertEquals(Integer.valueOf(14070), me.withdrawals.get(0));
    }

    /** An artist whose Alipay account and withdrawal password are set, on the withdrawal screen. */
    private static Activity withdrawal(Store.User me) throws Exception {
        // Presets everything the amount screen and the reset flow read. The idcode in artistApply
        // is the number that the forgotten-password page compares the entered ID number against.
        synchronized (AppRun.backend().store) {
            me.alipayName = "Han Meimei";
            me.alipayAccount = "13800001344";
            me.cashPwd = MD5Utils.encode("654321");
            me.artistApply = new java.util.HashMap<>();
            me.artistApply.put("idcode", "11010519491231002X");
        }
        Activity account = account();
        AppRun.tap(account.getWindow().getDecorView(), R.id.put_forward);
        Activity money = AppRun.follow(account);
        assertEquals(InputMoneyActivity.class, money.getClass());
        return money;
    }

    @Test
    public void theBoundAlipayAccountIsEdited() throws Exception {
        Store.User me = artist("13800001344");
        Activity money = withdrawal(me);
        // Tapping the account row on the amount screen opens the page for editing the bound
        // account.
        AppRun.tap(money.getWindow().getDecorView(), R.id.account);
        Activity edit = AppRun.follow(money);
        assertEquals(EditAliAccountActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.full_name)).setText("Han Meimei");
        ((EditText) edit.findViewById(R.id.account)).setText("han@mail.example");
        AppRun.tap(edit.getWindow().getDecorView(), R.id.confirm_edit);
        assertEquals(edit.getString(R.string.modification_success), ShadowToast.getTextOfLatestToast());
        assertEquals("han@mail.example", me.alipayAccount);
        // Editing the account leaves the withdrawal password as it was.
        assertEquals(MD5Utils.encode("654321"), me.cashPwd);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aForgottenWithdrawalPasswordIsResetWithTheIdNumberOfTheApplication() throws Exception {
        Store.User me = artist("13800001345");
        Activity money = withdrawal(me);
        ((EditText) money.findViewById(R.id.input_amount)).setText("120");
        AppRun.tap(money.getWindow().getDecorView(), R.id.not_putforward_time);
        // The forget link sits inside the password dialog, so the reset starts from there.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.forget_pwd);
        Activity forgot = AppRun.follow(money);
        assertEquals(ForgetPutforwardPwdActivity.class, forgot.getClass());
        ((EditText) forgot.findViewById(R.id.id_card_number)).setText("110105194912310021");
        AppRun.tap(forgot.getWindow().getDecorView(), R.id.confirm);
        assertEquals("The ID number does not match", ShadowToast.getTextOfLatestToast());
        // A mismatch starts no activity, so follow yields null.
        assertEquals(null, AppRun.follow(forgot));

        ((EditText) forgot.findViewById(R.id.id_card_number)).setText("11010519491231002X");
        AppRun.tap(forgot.getWindow().getDecorView(), R.id.confirm);
        Activity reset = AppRun.follow(forgot);
        assertEquals(ResetPutforwardPwdActivity.class, reset.getClass());
        ((EditText) reset.findViewById(R.id.input_pwd)).setText("246810");
        ((EditText) reset.findViewById(R.id.confirm_pwd)).setText("246810");
        AppRun.tap(reset.getWindow().getDecorView(), R.id.confirm);
        assertEquals(reset.getString(R.string.modification_success), ShadowToast.getTextOfLatestToast());
        // The new password is stored encoded, and the reset leaves the account name unchanged.
        assertEquals(MD5Utils.encode("246810"), me.cashPwd);
        assertEquals("Han Meimei", me.alipayName);
    }
}
