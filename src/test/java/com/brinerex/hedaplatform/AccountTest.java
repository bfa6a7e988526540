/*
 * Robolectric tests of the account flows, driven through real views against the backend Host
 * starts. Each test types into fields, clicks buttons and checks toasts and which activity opens
 * next. They also check the token, ry_token and loginPhone values in the Global SharedPreferences
 * file. Answers that arrive on other threads are awaited with Host.waitFor rather than read at
 * once.
 */
package com.brinerex.hedaplatform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.app.lib.constant.Global;
import com.brinerex.hedaplatform.activity.ForgotPwdActivity;
import com.brinerex.hedaplatform.activity.LoginActivity;
import com.brinerex.hedaplatform.activity.MainActivity;
import com.brinerex.hedaplatform.activity.ModifyPwdActivity;
import com.brinerex.hedaplatform.activity.SystemSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Start, log in, forgot password, change password, log out and kicked offline, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // This is the preferences file that holds the app's Global keys, so tests can seed
        // loginPhone and read back token and ry_token.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE);
    }

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(Activity activity, int id) {
        // Moves the clocks two seconds ahead first, so the toast this tap raises is not swallowed
        // by the previous toast's 1.5 s quiet time. Idling afterwards runs what the click posted.
        Host.later();
        activity.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void startShowsLoginWithTheLastPhone() throws Exception {
        // Seeded before launch so the login screen can prefill the mobile field from it.
        preferences.edit().putString("loginPhone", "13800000001").commit();
        Activity activity = Host.launch();
        assertTrue(activity instanceof LoginActivity);
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.edt_mobile)).getText().toString());
    }

    @Test
    public void loginStoresTokenAndPhoneAndOpensMain() throws Exception {
        Activity main = Host.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        // Any non-empty token passes. The phone used to log in is remembered for the next start.
        assertFalse(preferences.getString("token", "").isEmpty());
        assertEquals("13800000001", preferences.getString("loginPhone", ""));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Activity login = Host.launch();
        // The empty-phone and empty-password toasts are read right after the click. The
        // wrong-password toast comes from the backend's answer on another thread, hence waitFor.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_mobile, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_psd, "wrong");
        click(login, R.id.btn_login);
        Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login must leave the activity open and store no token.
        assertEquals("", preferences.getString("token", ""));
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedCode() throws Exception {
        Activity login = Host.launch();
        click(login, R.id.tv_forget_msg);
        ForgotPwdActivity forgot = Host.next();
        // Ten digits, one short, must trip the phone format check.
        type(forgot, R.id.edt_mobile, "1390000000");
        click(forgot, R.id.btn_get_code);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edt_mobile, "13900000002");
        click(forgot, R.id.btn_get_code);
        Button getCode = forgot.findViewById(R.id.btn_get_code);
        // Once the code request is accepted, the button is disabled and shows a countdown starting
        // with 剩余( ("remaining").
        Host.waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("剩余("));
        // Reads the code the backend recorded for that number, in place of a text message.
        String code = Host.backend.outbox.get("13900000002");

        type(forgot, R.id.edt_code, code);
        type(forgot, R.id.edt_new_pwd, "newpass");
        // A confirmation that differs by one letter is refused with a toast shown at once.
        type(forgot, R.id.edt_confirm_pwd, "newpas");
        click(forgot, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edt_confirm_pwd, "newpass");
        click(forgot, R.id.btn_confirm);
        Host.waitFor(forgot::isFinishing);

        // Logging in with the new password proves the reset took effect.
        assertTrue(Host.login("13900000002", "newpass") instanceof MainActivity);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        // Uses its own account: the backend is started once and kept across tests, so a changed
        // password would otherwise affect the other tests' logins.
        MainActivity main = (MainActivity) Host.login("13700000003", "zl2024");
        click(main, R.id.tab_mine);
        click(main, R.id.ll_change_pwd);
        ModifyPwdActivity modify = Host.next();
        type(modify, R.id.edt_old_pwd, "bad");
        type(modify, R.id.edt_new_pwd, "zl2025");
        type(modify, R.id.edt_confirm_pwd, "zl2025");
        click(modify, R.id.btn_confirm);
        // With a wrong old password, the backend's answer shows a toast and the screen stays open.
        // The retry below changes only the old-password field and keeps the new and confirm
        // fields.
        Host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.edt_old_pwd, "zl2024");
        click(modify, R.id.btn_confirm);
        Host.waitFor(modify::isFinishing);
        assertTrue(Host.login("13700000003", "zl2025") instanceof MainActivity);
    }

    @Test
    public void logoutClearsTokensAndLeavesOnlyLogin() throws Exception {
        MainActivity main = (MainActivity) Host.login("13800000001", "123456");
        click(main, R.id.tab_mine);
        click(main, R.id.ll_system_set);
        SystemSetActivity set = Host.next();
        click(set, R.id.btn_logout);
        Host.waitFor(set::isFinishing);
        // Logout starts the login screen and also finishes MainActivity, so login is the only
        // screen left.
        assertTrue(Host.next() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", preferences.getString("token", ""));
        assertEquals("", preferences.getString("ry_token", ""));
    }

    @Test
    public void kickedOfflineClearsTokensAndLeadsToLogin() throws Exception {
        Activity main = Host.login("13800000001", "123456");
        // The home page's answers close the tracked dialog, so they come first.
        android.widget.GridView menus = main.findViewById(R.id.sgv_menu);
        // Waiting for more than one menu cell lets the home page's answers arrive before the kick.
        Host.waitFor(() -> menus.getAdapter().getCount() > 1);
        // An IM token is set so the test can see the kick clear it along with the login token.
        preferences.edit().putString("ry_token", "im").commit();
        // Takes the listener the app registered on RongIM and fires a kicked-offline status on it
        // directly.
        RongIMClient.ConnectionStatusListener listener = ReflectionHelpers.getStaticField(RongIM.class, "connectionStatusListener");
        listener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        Host.idle();
        assertEquals("", preferences.getString("token", ""));
        assertEquals("", preferences.getString("ry_token", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notice dialog must be showing; its positive button then leads to the login screen.
        assertTrue(dialog.isShowing());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        assertTrue(Host.next() instanceof LoginActivity);
    }
}
