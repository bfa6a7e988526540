/*
 * Drives the Mine tab, the address book, a contact page and the download QR page through a
 * logged-in MainActivity, using data from Host.backend. setUp stores a user name, logs in and
 * opens the Mine tab, so each test starts on that page showing the stored name before any refresh.
 * Results that arrive asynchronously are awaited with Host.waitFor, and screens started by a tap
 * are taken from Host.next. Two tests share the photo-picking steps. One checks that a new avatar
 * is stored and handed to RongIM, the other that a refused upload leaves the stored avatar
 * unchanged.
 */
package com.brinerex.hedaplatform;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.lib.constant.Global;
import com.brinerex.hedaplatform.activity.HedaActivity;
import com.brinerex.hedaplatform.activity.MailActivity;
import com.brinerex.hedaplatform.activity.MailListActivity;
import com.brinerex.hedaplatform.activity.MainActivity;
import com.brinerex.hedaplatform.activity.ScanDownloadActivity;
import com.brinerex.hedaplatform.model.MailInfoUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My page, address book, contact and download QR, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * This preferences file is named after Global's class name. It holds the shown userName and
     * the avatarUrl the tests read.
     */
    private SharedPreferences preferences;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.start();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE);
        // The name is committed before login, so the page shows "旧名字" until a refresh replaces it
        // with the server's name.
        preferences.edit().putString("userName", "旧名字").commit();
        main = (MainActivity) Host.login("13800000001", "123456");
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A view of the mine page, which shares ids with the home page's menu items.
     */
    private <T extends View> T mine(int id) {
        // The fragment at index 1 of the manager's list is taken as the Mine page.
        return main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
    }

    /**
     * Waits until Picasso has put an image of that width into the view.
     */
    private void waitForImage(ImageView view, int width) throws InterruptedException {
        Host.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void myPageRefreshesAndChangesTheAvatar() throws Exception {
        TextView name = mine(R.id.tv_name);
        assertEquals("旧名字", name.getText().toString());
        assertEquals("13800000001", ((TextView) mine(R.id.tv_phone)).getText().toString());

        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_mine);
        assertTrue(refresh.isEnabled());
        // SwipeRefreshLayout keeps its listener in a private field, so the test reads it and calls
        // onRefresh as a pull-down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Host.waitFor(() -> "张三".equals(name.getText().toString()));
        // After the refresh, the stored avatarUrl is the server's relative path, and the image
        // loaded from it is 64 pixels wide.
        assertEquals("/images/avatar1.png", preferences.getString("avatarUrl", ""));
        waitForImage(mine(R.id.civ_photo), 64);

        pickPhoto();
        // The upload completes asynchronously. Success shows as the stored avatarUrl changing to
        // an /upload/ address under the backend's URL.
        Host.waitFor(() -> preferences.getString("avatarUrl", "").contains("/upload/"));
        String avatar = preferences.getString("avatarUrl", "");
        assertTrue(avatar.startsWith(Host.backend.url() + "/upload/"));
        // The same URL is also set as the portraitUri of RongIM's current user.
        Object user = ReflectionHelpers.getField(RongIM.getInstance(), "currentUserInfo");
        assertEquals(Uri.parse(avatar), ReflectionHelpers.getField(user, "portraitUri"));
        waitForImage(mine(R.id.civ_photo), 64);
    }

    /**
     * Taps the avatar, chooses the gallery and picks a photo there.
     */
    private void pickPhoto() throws Exception {
        mine(R.id.civ_photo).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first child of the sheet's content view holds the options; option 0 is the gallery
        // entry.
        ViewGroup options = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("从相册选择", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        // Tapping the gallery entry starts an ACTION_PICK activity, which the test answers itself
        // further down.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A PNG is fetched from the backend into a temp file, so the upload has real image bytes.
        File photo = File.createTempFile("photo", ".png");
        try (java.io.InputStream in = new java.net.URL(Host.backend.url() + "/images/me.png").openStream()) {
            Files.write(photo.toPath(), readAll(in));
        }
        // The pick result goes back to main with RESULT_OK and the file's URI, as a gallery
        // returns it.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aRefusedUploadKeepsTheAvatar() throws Exception {
        // The login has lapsed on the server.
        ReflectionHelpers.<Map<?, ?>>getField(Host.backend, "tokens").clear();
        // Read before the pick, so it can be compared after the refused upload.
        String avatar = preferences.getString("avatarUrl", "");
        Host.later();
        pickPhoto();
        // The refusal shows as the toast "登录已失效，请重新登录", after which the stored avatar must still
        // be the earlier one.
        Host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(avatar, preferences.getString("avatarUrl", ""));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte blocks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void addressBookGroupsByDepartmentAndSearches() throws Exception {
        main.findViewById(R.id.ll_mail_list).performClick();
        MailListActivity mails = Host.next();
        ExpandableListView list = mails.findViewById(R.id.explistview);
        // The address book loads asynchronously; two department groups mean it has finished.
        Host.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(0);
        // Laid out after group 0 is expanded, so the pinned header names that group, "办公室".
        list.layout(0, 0, 480, 800);
        View header = ReflectionHelpers.getField(list, "headerView");
        assertEquals("办公室", ((TextView) header.findViewById(R.id.tv_department)).getText().toString());

        SearchView search = (SearchView) ((HedaActivity) mails).getToolbar().getMenu().findItem(R.id.action_search).getActionView();
        ListView results = mails.findViewById(R.id.searchlist);
        // A name character ("李") and a run of digits ("1370") each find exactly one person. An
        // empty query clears the results.
        search.setQuery("李", false);
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
        search.setQuery("1370", false);
        Host.waitFor(() -> results.getAdapter().getCount() == 1 && "赵六".equals(((MailInfoUser) results.getAdapter().getItem(0)).getName()));
        search.setQuery("", false);
        Host.waitFor(() -> results.getAdapter().getCount() == 0);

        // With group 0 expanded, flat position 1 is that group's first person, whose contact page
        // shows "张三".
        list.performItemClick(null, 1, 0);
        MailActivity mail = Host.next();
        assertEquals("张三", text(mail, R.id.tv_name));
    }

    /**
     * A tap at a person's pace: xUtils drops a click that comes within 300 ms of the last one.
     */
    private void tap(android.app.Activity activity, int id) throws InterruptedException {
        Thread.sleep(400);
        activity.findViewById(id).performClick();
        Host.idle();
    }

    /**
     * Opens MailActivity directly from an intent carrying a MailInfoUser under the key "User",
     * without going through the list.
     */
    private MailActivity contact(String name, String mobile, String shortNum, String tel) throws Exception {
        MailInfoUser user = new MailInfoUser();
        user.setName(name);
        user.setMobi(mobile);
        user.setShort(shortNum);
        user.setTel(tel);
        user.setDuty("主任");
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), MailActivity.class).putExtra("User", user));
    }

    @Test
    public void contactCallsTextsAndSaves() throws Exception {
        MailActivity mail = contact("张三", "13800000001", "601", "057188000001");
        assertEquals("主任", text(mail, R.id.tv_duty));
        assertEquals("601", text(mail, R.id.tv_short));

        // CALL_PHONE is granted, so choosing a number starts ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // btn_save opens a list of three numbers. Item 2 dials the fourth argument, 057188000001,
        // as a tel: URI.
        tap(mail, R.id.btn_save);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, sheet.getListView().getAdapter().getCount());
        shadowOf(sheet).clickOnItem(2);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188000001", call.getDataString());

        // SMS goes to the mobile number as smsto:. btn_file starts an insert-or-edit contact
        // intent with the mobile saved as a work phone.
        tap(mail, R.id.btn_sms);
        assertEquals("smsto:13800000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        tap(mail, R.id.btn_file);
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
        assertEquals("13800000001", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, save.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 0));

        // With an empty mobile, neither the SMS button nor the save button starts any activity.
        MailActivity noMobile = contact("王五", "", "", "057188000009");
        tap(noMobile, R.id.btn_sms);
        tap(noMobile, R.id.btn_file);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void downloadQrShowsTheCode() throws Exception {
        main.findViewById(R.id.ll_scan_code).performClick();
        ScanDownloadActivity download = Host.next();
        // The QR code is shown once a 256-pixel-wide bitmap has loaded into the view.
        waitForImage(download.findViewById(R.id.iv_qrcode), 256);
    }
}
