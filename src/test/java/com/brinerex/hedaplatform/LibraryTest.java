/*
 * Exercises the shared helper utilities under Robolectric by calling them as the app's screens do
 * and asserting what they return or show: JSON lookups with defaults, number and string
 * formatting, menu-value parsing, mobile validation, the dialog helpers, device and manifest
 * details, download queuing and spanned text. Each test begins from setUp, which calls Host.start
 * and keeps the activity Host.launch returns. That activity is the Context for new views and for
 * the telephony and download services. Dialog checks read the most recent dialog through
 * ShadowDialog, so each check has to come right after the show call it targets and before another
 * dialog opens.
 */
package com.brinerex.hedaplatform;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.AppUtils;
import com.android.app.lib.util.CommonUtils;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.DownloadManagerUtils;
import com.android.app.lib.util.FileUtils;
import com.android.app.lib.util.JsonUtils;
import com.android.app.lib.util.StringUtils;
import com.android.app.lib.util.ValidationUtils;
import com.android.app.lib.util.ViewUtils;
import com.alibaba.fastjson.TypeReference;
import com.brinerex.hedaplatform.model.UserInfo;
import com.brinerex.hedaplatform.util.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helper library's rules that the screens rest on, used as their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Set again before every test. It supplies the Context for TextViews and for the telephony and
     * download system services.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Host.launch();
    }

    @Test
    public void jsonFallsBackToDefaults() {
        // A missing key, empty input or JSON null falls back to a default. With no default given,
        // getString returns "" and getInt returns 0. A null value counts as missing, so {"k":null}
        // yields the default "d", while {"k":"v"} yields "v".
        assertEquals("", JsonUtils.getString("", "k"));
        assertEquals("d", JsonUtils.getString("", "k", "d"));
        assertEquals("d", JsonUtils.getString("{\"k\":null}", "k", "d"));
        assertEquals("v", JsonUtils.getString("{\"k\":\"v\"}", "k", "d"));
        assertEquals(7, JsonUtils.getInt("{\"n\":null}", "n", 7));
        assertEquals(0, JsonUtils.getInt("{}", "n"));
        assertEquals(3, JsonUtils.getInt("{\"n\":3}", "n", 7));
        // Empty or null input to getBean and getList yields null rather than an empty object or
        // list.
        assertNull(JsonUtils.getBean("", UserInfo.class));
        assertNull(JsonUtils.getList(null, UserInfo.class));
        // parse takes the full generic Type from an anonymous TypeReference subclass, so response
        // is typed as UserInfo and its access_token reads back as "t".
        BaseModel<UserInfo> model = JsonUtils.parse("{\"code\":0,\"response\":{\"access_token\":\"t\",\"name\":\"n\"}}",
                new TypeReference<BaseModel<UserInfo>>() {}.getType());
        assertEquals("t", model.getResponse().getAccess_token());
    }

    @Test
    public void numbersAreFormattedForShow() {
        // leftPad pads to width 3 with the digit 0, so "7" becomes "007". "123", already three
        // long, is unchanged.
        assertEquals("007", StringUtils.leftPad("7", 3, 0));
        assertEquals("123", StringUtils.leftPad("123", 3, 0));
        // strToDoubleStr drops trailing zeros ("2.000" gives "2", "3.50" gives "3.5"). It returns
        // "" both for a zero value and for text that does not parse.
        assertEquals("2", StringUtils.strToDoubleStr("2.000"));
        assertEquals("3.5", StringUtils.strToDoubleStr("3.50"));
        assertEquals("", StringUtils.strToDoubleStr("0"));
        assertEquals("", StringUtils.strToDoubleStr("x"));
        // strToIntStr keeps a real fraction ("2.5") but drops a zero one ("3.0" gives "3"). Zero
        // and unparseable text give "".
        assertEquals("2.5", StringUtils.strToIntStr("2.5"));
        assertEquals("3", StringUtils.strToIntStr("3.0"));
        assertEquals("", StringUtils.strToIntStr("0"));
        assertEquals("", StringUtils.strToIntStr("abc"));
        // Parse failures fall back: strToDouble returns its given default 1.5, and strToInt of ""
        // returns 0. intToStrWithEmpty shows 0 as "".
        assertEquals(1.5, StringUtils.strToDouble("abc", 1.5), 0);
        assertEquals(0, StringUtils.strToInt(""));
        assertEquals("", StringUtils.intToStrWithEmpty(0));
        // Each byte becomes two uppercase hex digits: -1 is FF and 10 is 0A, giving "FF0A".
        assertEquals("FF0A", StringUtils.bytesToHexString(new byte[]{-1, 10}));
        // 1999 gives 1 rather than 2, so the fractional second is dropped, not rounded.
        assertEquals(1, StringUtils.toUnixTimestamp(1999));
    }

    @Test
    public void menuValuesGiveTheirCodeAndUrl() {
        // Menu values have the form !code?{url}. The code runs from '!' to the first '?', here
        // "url". The URL is everything inside the braces, including its own "?x=1".
        String value = "!url?{http://host/page.html?x=1}";
        // This is the project's own StringUtils, written out in full because the library's
        // StringUtils is the imported one.
        assertEquals("url", com.brinerex.hedaplatform.util.StringUtils.getAppCode(value));
        assertEquals("http://host/page.html?x=1", com.brinerex.hedaplatform.util.StringUtils.getAppUrl(value));
        // Leading and trailing spaces are ignored, so " !app?{u} " still yields "app".
        assertEquals("app", com.brinerex.hedaplatform.util.StringUtils.getAppCode(" !app?{u} "));
    }

    @Test
    public void mobilesAreElevenDigitsFromOne() {
        // The accepted number has 11 digits and starts with 1. Each rejected one differs in a
        // single way: ten digits, a leading 2, or a trailing letter.
        assertTrue(ValidationUtils.isMobile("13800000001"));
        assertFalse(ValidationUtils.isMobile("1380000000"));
        assertFalse(ValidationUtils.isMobile("23800000001"));
        assertFalse(ValidationUtils.isMobile("1380000000a"));
        // CommonUtils.isEmpty treats null and an empty list alike.
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty(Collections.emptyList()));
        assertFalse(CommonUtils.isEmpty(Arrays.asList(1)));
    }

    /**
     * The DialogUtils helpers checked here show MaterialDialogs, so the latest dialog is cast to
     * reach its action buttons and its RecyclerView.
     */
    private MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogsReportTheirButtonsAndChoices() {
        // One list collects every callback value in order, so the final assertion checks both what
        // each dialog reported and the sequence.
        List<Object> picked = new ArrayList<>();
        // The two-argument info dialog reports 0 for its positive button. The labelled one, below,
        // reports 1 for its negative button, giving [0, 1].
        DialogUtils.showInfoDialog("删除?", picked::add);
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        DialogUtils.showInfoDialog("保存?", "保存", "取消", picked::add);
        assertEquals("取消", latest().getActionButton(DialogAction.NEGATIVE).getText().toString());
        latest().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(Arrays.asList(0, 1), picked);

        // The confirm dialog defaults to a "确定" button and can be cancelled. Passing false changes
        // the button to "知道了" and makes the dialog non-cancellable.
        DialogUtils.showConfirmDialog("提示", picked::add);
        assertEquals("确定", latest().getActionButton(DialogAction.POSITIVE).getText().toString());
        assertTrue(shadowOf(latest()).isCancelable());
        DialogUtils.showConfirmDialog("提示", picked::add, false);
        assertEquals("知道了", latest().getActionButton(DialogAction.POSITIVE).getText().toString());
        assertFalse(shadowOf(latest()).isCancelable());

        // The single-choice callback receives the index and text of the tapped row, so tapping row
        // 1 adds "1乙".
        DialogUtils.showSingleChoiceDialog(new CharSequence[]{"甲", "乙"}, (index, text) -> picked.add(index + text));
        android.support.v7.widget.RecyclerView items = latest().getRecyclerView();
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null.
        items.measure(480, 800);
        items.layout(0, 0, 480, 800);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Items 0 and 2 start selected. Pressing the positive button reports those indices
        // unchanged, as [0, 2].
        DialogUtils.showMultiChoiceDialog(new CharSequence[]{"甲", "乙", "丙"}, new Integer[]{0, 2}, (indexes, texts) -> picked.add(Arrays.asList(indexes)));
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        // The confirm dialogs added nothing, since their buttons were never pressed.
        assertEquals(Arrays.asList(0, 1, "1乙", Arrays.asList(0, 2)), picked);
        // With an empty item array and no preselection, the latest dialog is not showing after the
        // call.
        DialogUtils.showMultiChoiceDialog(new CharSequence[0], null, (indexes, texts) -> picked.add("none"));
        assertFalse(latest().isShowing());
    }

    @Test
    public void progressAndCustomDialogsAreTrackedApart() {
        // Host.idle runs after each show and each close, before the dialog state is checked.
        DialogUtils.showProgressDialog();
        Host.idle();
        MaterialDialog progress = latest();
        // With no arguments, the progress dialog shows "加载中..." as its content.
        assertEquals("加载中...", progress.getContentView().getText().toString());
        // Two custom dialogs are shown in a row. Both end up closed after a single closeZDYDialog
        // call.
        DialogUtils.showCustomDialog(new TextView(activity));
        Host.idle();
        MaterialDialog replaced = latest();
        DialogUtils.showCustomDialog(new TextView(activity));
        Host.idle();
        MaterialDialog held = latest();
        // closeDialog closes the progress dialog but leaves the custom one showing. The two kinds
        // are held apart, and the custom one needs closeZDYDialog.
        DialogUtils.closeDialog();
        Host.idle();
        assertFalse(progress.isShowing());
        assertTrue(held.isShowing());
        DialogUtils.closeZDYDialog();
        Host.idle();
        assertFalse(held.isShowing());
        assertFalse(replaced.isShowing());

        // With Host.later called first, showing "二" right after "一" still leaves "一" as the latest
        // toast text.
        Host.later();
        DialogUtils.showToast("一");
        DialogUtils.showToast("二");
        assertEquals("一", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdFallsBackToAndroidIdWithoutPhoneStateOrMac() {
        // Read-phone-state permission is denied, so getDeviceId is expected to return the
        // ANDROID_ID value written on the next line.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", AppUtils.getDeviceId());
    }

    @Test
    public void appHelpersReadTheManifestAndQueueDownloads() {
        // Version name, version code and app label come from the app as built for tests. An absent
        // meta-data key gives "".
        assertEquals("0.1", AppUtils.getVersionName());
        assertEquals(101, AppUtils.getVersionCode());
        assertEquals("员工平台", AppUtils.getAppName());
        assertEquals("", AppUtils.getMetaData("missing"));

        // mkdirsApp reports success, and getDirsApp resolves the same relative path to a directory
        // that now exists.
        assertTrue(FileUtils.mkdirsApp("/logs"));
        assertTrue(new File(FileUtils.getDirsApp("/logs")).isDirectory());

        // The shadow's static state is reset first, so queueCounter afterwards holds the id of the
        // one request queued here.
        ShadowDownloadManager.reset();
        DownloadManagerUtils.download(Host.backend.url() + "/download", "app.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter"));
        // The request takes the app label as its title and the APK MIME type. Its destination ends
        // in the package folder followed by the given file name.
        assertEquals("员工平台", shadowOf(request).getTitle().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("com.brinerex.hedaplatform/app.apk"));

        // Within the 60000 ms window, the first call is not a double click and an immediate second
        // call is.
        assertFalse(UIUtils.isDoubleClick(60000));
        assertTrue(UIUtils.isDoubleClick(60000));
    }

    @Test
    public void textHelpersSizeAndColourTheMiddlePart() {
        TextView view = ViewUtils.getView(R.id.tv_forget_msg);
        // setTextSizeSpan joins the three parts and sizes only the middle one. "¥" takes index 0
        // and "12" spans 1 to 3, so the AbsoluteSizeSpan covers [1, 3).
        ViewUtils.setTextSizeSpan(view, 20, "¥", "12", ".50");
        Spanned text = (Spanned) view.getText();
        AbsoluteSizeSpan span = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertArrayEquals(new int[]{1, 3}, new int[]{text.getSpanStart(span), text.getSpanEnd(span)});
        // The colour string is the third argument and is not part of the text. The view shows "共",
        // "3" and "人" joined.
        ViewUtils.setTextColor(view, "共", "3", "#ff0000", "人");
        assertEquals("共3人", view.getText().toString());
    }
}
