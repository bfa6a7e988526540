/*
 * Robolectric tests of the home page and app management after a login. setUp logs in through Host
 * and waits until the menu grid has more than one cell, so each test starts with the backend's
 * menus loaded. open and tap find a cell by name and click it, moving time ahead first. names
 * joins a grid's item names for whole-list asserts. Private fields (the slider adapter, the
 * refresh listener, the scan camera, the HTTP client) are reached with ReflectionHelpers, and
 * background answers are awaited with Host.waitFor.
 */
package com.brinerex.hedaplatform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.app.lib.core.AsyncHttpRequest;
import com.brinerex.hedaplatform.activity.CustomMenuActivity;
import com.brinerex.hedaplatform.activity.H5Activity;
import com.brinerex.hedaplatform.activity.MainActivity;
import com.brinerex.hedaplatform.activity.ScanActivity;
import com.brinerex.hedaplatform.db.MenuInfoDB;
import com.daimajia.slider.library.SliderAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import io.realm.Realm;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, opening menu items and ads, QR scan and app management, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Host.start();
        main = (MainActivity) Host.login("13800000001", "123456");
        grid = main.findViewById(R.id.sgv_menu);
        Host.waitFor(() -> grid.getAdapter().getCount() > 1);
    }

    private String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are read through the adapter's getItem, so a CustomMenuAdapter's Realm-backed
            // added state applies too. Names are joined with spaces and the trailing space
            // trimmed.
            names.append(((MenuInfoDB) adapter.getItem(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    private void open(String name) {
        Host.later();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MenuInfoDB) grid.getAdapter().getItem(i)).getName())) {
                // Passes a null view and an id equal to the position, which is what the grid's
                // item click listener receives.
                grid.performItemClick(null, i, i);
                Host.idle();
                return;
            }
        }
        // A missing name fails the test instead of clicking nothing.
        throw new AssertionError(name + " is not on the home page");
    }

    private String loadedUrl(Activity h5) {
        return shadowOf((WebView) h5.findViewById(R.id.wv_h5)).getLastLoadedUrl();
    }

    @Test
    public void homeShowsAdsAndElevenMenusThenTheStoredOnes() throws Exception {
        // Eleven menus followed by 更多, plus two ads in the slider.
        assertEquals("通知公告 考勤打卡 请假审批 计算器 旧版应用 客户管理 合同查询 项目进度 库存 销售报表 天气 更多", names(grid.getAdapter()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_home).getVisibility());
        assertEquals(2, ads().getCount());

        // Pulling down asks for the stored ones by id: a menu taken off the home page stays off.
        Realm realm = Realm.getDefaultInstance();
        realm.where(MenuInfoDB.class).equalTo("name", "天气").findAll().get(0).setAdded(false);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_home);
        // Set to refreshing first, so that isRefreshing going false marks the reload as finished.
        refresh.setRefreshing(true);
        // The listener field is private, so it is fetched by reflection and called directly, as a
        // swipe down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Host.waitFor(() -> !refresh.isRefreshing());
        assertEquals("通知公告 考勤打卡 请假审批 计算器 旧版应用 客户管理 合同查询 项目进度 库存 销售报表 更多", names(grid.getAdapter()));
        assertEquals(2, ads().getCount());
    }

    @Test
    public void leavingHomeBeforeItsMenusArriveKeepsTheAppRunning() throws Exception {
        // A slow request holds the backend's one thread, so the stored menus' answer comes to the
        // home page only after it is gone.
        URI backend = URI.create(Host.backend.url());
        try (Socket slow = new Socket(backend.getHost(), backend.getPort())) {
            OutputStream out = slow.getOutputStream();
            // The body is declared as 2 bytes but only { is sent, so the backend keeps reading
            // this request until } follows.
            out.write("POST /slow/v2.0/none HTTP/1.1\r\nHost: backend\r\nContent-Length: 2\r\n\r\n{".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // Gives the server time to accept the connection and start reading before the second
            // home page sends its request.
            Thread.sleep(300);
            // A second MainActivity is set up, which sends its menu request, then destroyed while
            // that request waits behind the slow one.
            ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
            again.pause().stop().destroy();
            out.write('}');
            out.flush();
            OkHttpClient client = ReflectionHelpers.getStaticField(AsyncHttpRequest.class, "client");
            // When the app's static OkHttp client has no running calls, the late answer has
            // reached the destroyed page; getting past this without a crash is the check.
            Host.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            assertTrue(again.get().isDestroyed());
        }
    }

    private SliderAdapter ads() {
        // The slider's adapter is private; it is read by reflection to count the ads and reach
        // their views.
        return ReflectionHelpers.getField(main.findViewById(R.id.slider_home), "mSliderAdapter");
    }

    @Test
    public void menuItemsOpenTheirPageOrSayWhy() throws Exception {
        open("通知公告");
        H5Activity h5 = Host.next();
        // A menu with a page opens H5Activity at that page's full URL on the backend.
        assertEquals(Host.backend.url() + "/pages/notice.html", loadedUrl(h5));
        open("计算器");
        // 计算器 gives an under-construction toast and 旧版应用 a bad-menu-setup toast, and neither opens
        // a screen.
        assertEquals("建设中...", ShadowToast.getTextOfLatestToast());
        open("旧版应用");
        assertEquals("菜单配置有误！", ShadowToast.getTextOfLatestToast());
        open("更多");
        assertTrue(Host.next() instanceof CustomMenuActivity);

        // Tapping the first ad's view also opens its link in H5Activity.
        ads().getSliderView(0).getView().performClick();
        assertEquals(Host.backend.url() + "/pages/ad1.html", loadedUrl(Host.next()));
    }

    @Test
    public void scanOpensThePageOfTheQrCode() throws Exception {
        // Camera permission is granted beforehand, so the scan button starts ScanActivity
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.btn_scan).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScanActivity scan = Host.start(request);

        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String page = Host.backend.url() + "/pages/scan.html";
        // A square code whose side equals the preview height, so it fits in the left part of the
        // frame.
        BitMatrix code = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, size.height, size.height);
        // A YUV 4:2:0 buffer: width×height luma bytes, then half as many chroma bytes. For
        // example, 640×480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the picture is plain grey; the loop below overwrites only the
        // luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A dark module gives 0 (black); a light module, or any column past the code's
                // width, gives 255 (white).
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        // Feeding the frame through the shadow camera lets ScanActivity decode it and finish with
        // a result.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scan.isFinishing());

        // The scan result is handed to main by hand, as the system would on return, and main then
        // opens the scanned URL.
        shadowOf(main).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(page, loadedUrl(Host.next()));
    }

    private CustomMenuActivity openAppManagement() throws Exception {
        open("更多");
        CustomMenuActivity custom = Host.next();
        // Three tabs show that the screen's sections have been built.
        Host.waitFor(() -> ((android.support.design.widget.TabLayout) custom.findViewById(R.id.tl_menu)).getTabCount() == 3);
        return custom;
    }

    /**
     * Taps the item of that name in the section grids of the screen.
     */
    private void tap(CustomMenuActivity custom, String name) {
        Host.later();
        android.view.ViewGroup sections = custom.findViewById(R.id.ll_container);
        // Searches each section's grid in turn and taps the first cell whose name matches.
        for (int s = 0; s < sections.getChildCount(); s++) {
            GridView section = sections.getChildAt(s).findViewById(R.id.sgv_menu);
            for (int i = 0; i < section.getAdapter().getCount(); i++) {
                if (name.equals(((MenuInfoDB) section.getAdapter().getItem(i)).getName())) {
                    section.performItemClick(null, i, i);
                    Host.idle();
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not in the sections");
    }

    @Test
    public void appManagementEditsTheHomeMenusAndSavesThem() throws Exception {
        CustomMenuActivity custom = openAppManagement();
        assertEquals(6, ((android.view.ViewGroup) custom.findViewById(R.id.ll_my_menu)).getChildCount());
        GridView local = custom.findViewById(R.id.sgv_local);
        custom.findViewById(R.id.txt_edit).performClick();
        assertEquals(View.VISIBLE, local.getVisibility());
        // Edit mode shows the local grid holding the eleven home menus.
        assertEquals(11, local.getAdapter().getCount());

        tap(custom, "通知公告");
        tap(custom, "日程");
        tap(custom, "会议室");
        // 通知公告 is removed, freeing a slot that 日程 takes. 会议室 would make twelve, so it is refused
        // with this toast and not added.
        assertEquals("首页最多添加11个应用！", ShadowToast.getTextOfLatestToast());
        assertEquals("考勤打卡 请假审批 计算器 旧版应用 客户管理 合同查询 项目进度 库存 销售报表 天气 日程", names(local.getAdapter()));

        custom.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存已编辑的内容", dialog.getContentView().getText().toString());
        // Saving ends edit mode and hides the local grid.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.GONE, local.getVisibility());
        // A later edit that is cancelled goes back to what was saved.
        custom.findViewById(R.id.txt_edit).performClick();
        // Removes 天气 in a new edit; the NEGATIVE button below discards it, so 天气 stays.
        tap(custom, "天气");
        custom.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // With edit mode off, this back press just finishes the screen.
        custom.onBackPressed();
        assertTrue(custom.isFinishing());

        // Calling the home fragment's onResume makes it reload. The saved edit then shows: 通知公告 is
        // gone and 日程 comes before 更多.
        main.getSupportFragmentManager().getFragments().get(0).onResume();
        Host.waitFor(() -> names(grid.getAdapter()).startsWith("考勤打卡"));
        assertEquals("考勤打卡 请假审批 计算器 旧版应用 客户管理 合同查询 项目进度 库存 销售报表 天气 日程 更多", names(grid.getAdapter()));
    }

    @Test
    public void appManagementCancelRestoresTheMenus() throws Exception {
        CustomMenuActivity custom = openAppManagement();
        GridView section = ((android.view.ViewGroup) custom.findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.sgv_menu);
        // The long press turns editing on, so the two taps remove 通知公告 and 考勤打卡, leaving 9 of 11.
        section.getOnItemLongClickListener().onItemLongClick(section, null, 0, 0);
        tap(custom, "通知公告");
        tap(custom, "考勤打卡");
        assertEquals(9, ((GridView) custom.findViewById(R.id.sgv_local)).getAdapter().getCount());

        custom.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // After cancelling, the toolbar item held in menuItem is hidden again.
        assertFalse(ReflectionHelpers.<MenuItem>getField(custom, "menuItem").isVisible());
        custom.finish();

        main.getSupportFragmentManager().getFragments().get(0).onResume();
        Host.idle();
        // Home again has eleven menus plus 更多, with 通知公告 first, so none of the cancelled edit was
        // saved.
        Host.waitFor(() -> grid.getAdapter().getCount() == 12);
        assertEquals("通知公告", ((MenuInfoDB) grid.getAdapter().getItem(0)).getName());
    }
}
