/*
 * Home screen with an ad carousel, a grid of menu shortcuts and a scan button inside a
 * pull-to-refresh scroll view. Views are bound in onCreateView; Realm, preferences and the adapter
 * are created in onActivityCreated; and getMenus runs on every resume, so those fields must exist
 * before onResume. Ads and menus are posted to the server with headers set just before each call.
 * Menu results are stamped with the current app and user and written to Realm, where the user's
 * chosen menus are read back on the next load. Menu taps, ad taps and scan results all end in
 * H5Activity with a URL.
 */
package com.brinerex.hedaplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.CommonUtils;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.JsonUtils;
import com.android.app.lib.util.ResourcesUtils;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewUtils;
import com.android.app.lib.widget.ScrollGridView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.activity.CustomMenuActivity;
import com.brinerex.hedaplatform.activity.H5Activity;
import com.brinerex.hedaplatform.activity.ScanActivity;
import com.brinerex.hedaplatform.adapter.MenuAdapter;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.db.MenuInfoDB;
import com.brinerex.hedaplatform.model.ImageInfo;
import com.brinerex.hedaplatform.util.StringUtils;
import com.brinerex.hedaplatform.widget.VerticalSwipeRefreshLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends HedaFragment implements SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * header
     */
    private RelativeLayout rlHeader;
    /**
     * 滚动view
     */
    private ObservableScrollView osvHome;
    /**
     * 广告容器
     */
    private LinearLayout sliderContainer;
    /**
     * 广告轮播
     */
    private SliderLayout sliderHome;
    /**
     * 菜单
     */
    private ScrollGridView sgvMenu;

    /**
     * Shows the system name read from preferences in onActivityCreated.
     */
    private TextView txtSysName;
    /**
     * 扫一扫
     */
    private Button btnScan;
    /**
     * 刷新控件
     */
    private VerticalSwipeRefreshLayout refreshLayout;
    /**
     * 菜单数据
     */
    private List<MenuInfoDB> menus = null;

    /**
     * Built over the menus list; getMenus changes that list in place and then notifies this
     * adapter.
     */
    private MenuAdapter adapter = null;

    /**
     * Opened in onActivityCreated, then closed and set to null in onDestroy; the menu callbacks
     * check for null so they don't write after close.
     */
    private Realm realm;

    /**
     * Preference store read for the app value, user id, mobile number and system name.
     */
    private SharedLocalData sld;

    /**
     * Attaches an empty arguments bundle; onCreate reads the arguments but discards them.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rlHeader = view.findViewById(R.id.rl_header);

        refreshLayout = view.findViewById(R.id.srl_home);
        osvHome = view.findViewById(R.id.osv_home);
        sliderContainer = view.findViewById(R.id.slider_container);
        sliderHome = view.findViewById(R.id.slider_home);
        sgvMenu = view.findViewById(R.id.sgv_menu);

        btnScan = view.findViewById(R.id.btn_scan);
        txtSysName = view.findViewById(R.id.txt_sys_name);

        // Fixes the carousel height at two fifths of the screen width, e.g. 1080 px wide gives 432
        // px.
        sliderContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourcesUtils.widthPixels() * 2 / 5));

        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(this);
        // Scroll callbacks drive the header background change in onScrollChanged.
        osvHome.setScrollViewCallbacks(this);

        // 自定义指示器
        sliderHome.setCustomIndicator(view.findViewById(R.id.indicator));

        sgvMenu.setOnItemClickListener(this);
        btnScan.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before onResume, since getMenus queries this instance and reads sld.
        realm = Realm.getDefaultInstance();
        sld = new SharedLocalData();

        // The same list object is handed to the adapter and later cleared and refilled in place.
        menus = new ArrayList<>();
        adapter = new MenuAdapter(getActivity(), menus, R.layout.item_home_menu);
        sgvMenu.setAdapter(adapter);

        txtSysName.setText(sld.getString(PreferenceKey.SYSTEM_NAME));

        // Ads load here and again on pull-to-refresh, while menus load on every resume.
        getAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        getMenus();
    }

    /**
     * 获取广告信息
     */
    private void getAds() {
        HashMap<String, Object> params = new HashMap<>(16);

        // setHeader is a static call, so headers are refreshed right before each post to carry the
        // current app value and token.
        setHeaders();
        AsyncHttpRequest.postJson(getImplUrl(Url.HOME_AD), params, new RequestCallback<BaseModel<List<ImageInfo>>>() {
            @Override
            public void onSuccess(BaseModel<List<ImageInfo>> response) {
                // Code 0 means success; a non-zero code, an empty list or a network failure all
                // hide the carousel and show the default banner as the container background.
                if (response.getCode() == 0) {
                    List<ImageInfo> ads = response.getResponse();
                    if (CommonUtils.isEmpty(ads)) {
                        ViewUtils.gone(sliderHome);
                        sliderContainer.setBackgroundResource(R.mipmap.img_home_banner_default);
                    } else {
                        List<BaseSliderView> sliderViews = new ArrayList<>();
                        for (final ImageInfo info : ads) {
                            // Null entries are skipped, so the slide count can be smaller than the
                            // list size.
                            if (info != null) {
                                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                                sliderView.image(getImplUrl(info.getImgUrl()))
                                        .error(R.mipmap.img_home_banner_fail)
                                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView slider) {
                                                // Ads without a link do nothing on tap; relative
                                                // links are resolved against the stored server
                                                // address.
                                                if (!TextUtils.isEmpty(info.getUrl())) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", getImplUrl(info.getUrl()));
                                                    startActivity(H5Activity.class, bundle);
                                                }
                                            }
                                        });
                                sliderView.setPicasso(Picasso.get());
                                sliderViews.add(sliderView);
                            }
                        }

                        // Clears earlier slides so a refresh replaces them rather than appending.
                        sliderHome.removeAllSliders();
                        for (BaseSliderView sliderView : sliderViews) {
                            sliderHome.addSlider(sliderView);
                        }

                        if (sliderViews.size() == 1) {
                            // 只有一张时停止自动轮播
                            sliderHome.stopAutoCycle();
                        }
                        ViewUtils.visible(sliderHome);
                    }
                } else {
                    ViewUtils.gone(sliderHome);
                    sliderContainer.setBackgroundResource(R.mipmap.img_home_banner_default);
                }
            }

            @Override
            public void onFailure(int errCode, IOException e) {
                ViewUtils.gone(sliderHome);
                sliderContainer.setBackgroundResource(R.mipmap.img_home_banner_default);
            }
        });
    }

    /**
     * 获取菜单信息
     */
    private void getMenus() {
        // Reads the menus this user chose for this app: rows matching the stored app value and
        // user id with isAdded true, in ascending position order.
        final RealmResults<MenuInfoDB> temp = realm.where(MenuInfoDB.class).equalTo("app", sld.getString(PreferenceKey.APP)).equalTo("token", sld.getString(PreferenceKey.USER_ID)).equalTo("isAdded", true).sort("position", Sort.ASCENDING).findAll();
        // With more than one stored row, the selected ids are sent to fetch their current details;
        // otherwise the whole menu tree is fetched and a default selection is built from it.
        if (temp != null && temp.size() > 1) {
            List<String> ids = new ArrayList<>();
            // Collects the ids of every row except the last by position, e.g. five stored rows
            // send four ids.
            for (int i = 0; i < temp.size() - 1; i++) {
                ids.add(temp.get(i).get_id());
            }

            Map<String, Object> params = new HashMap<>(16);
            params.put("ids", ids);

            setHeaders();
            AsyncHttpRequest.postJson(getImplUrl(Url.MENU), params, new RequestCallback<BaseModel<List<MenuInfoDB>>>() {
                @Override
                public void onSuccess(BaseModel<List<MenuInfoDB>> response) {
                    // The dialog and the refresh spinner are stopped before the realm check, so
                    // they end even when the page is gone.
                    DialogUtils.closeDialog();
                    refreshLayout.setRefreshing(false);
                    // The page was left and its realm closed before the answer came.
                    if (realm == null) return;
                    if (response.getCode() == 0) {
                        menus.clear();
                        // Old selections are unmarked and the returned ones marked in one
                        // transaction, so rows not returned stay stored but drop out of the next
                        // query.
                        realm.beginTransaction();
                        for (MenuInfoDB db : temp) {
                            db.setAdded(false);
                        }
                        for (int i = 0; i < response.getResponse().size(); i++) {
                            MenuInfoDB db = response.getResponse().get(i);
                            db.setApp(sld.getString(PreferenceKey.APP));
                            db.setToken(sld.getString(PreferenceKey.USER_ID));
                            // myId joins the menu id with the user id, keeping the same menu
                            // separate for each user.
                            db.setMyId(db.get_id() + sld.getString(PreferenceKey.USER_ID));
                            // Adding the index to the current time keeps the server's order when
                            // sorting by position, e.g. three items at time T get T, T+1 and T+2.
                            db.setPosition(System.currentTimeMillis() + i);
                            db.setAdded(true);
                            menus.add(db);
                        }
                        // This trailing "更多" entry has no id and opens the menu customising screen
                        // in onItemClick.
                        menus.add(new MenuInfoDB("更多", sld.getString(PreferenceKey.APP), sld.getString(PreferenceKey.USER_ID)));
                        adapter.notifyDataSetChanged();
                        // Writes back the unmarked old rows as well as the new selection.
                        realm.insertOrUpdate(temp);
                        realm.insertOrUpdate(menus);
                        realm.commitTransaction();
                        ViewUtils.visible(sgvMenu);
                    } else {
                        showMessage(response);
                    }
                }

                @Override
                public void onFailure(int errCode, IOException e) {
                    // On failure, a network error is shown and the spinner stops; the list and
                    // stored menus stay as they were.
                    showNetworkError();
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            HashMap<String, Object> params = new HashMap<>(16);
            setHeaders();
            AsyncHttpRequest.postJson(getImplUrl(Url.MENU), params, new RequestCallback<BaseModel<List<MenuInfoDB>>>() {
                @Override
                public void onSuccess(BaseModel<List<MenuInfoDB>> response) {
                    DialogUtils.closeDialog();
                    refreshLayout.setRefreshing(false);
                    if (realm == null) return;
                    // The list is cleared before the code check, so a non-zero code leaves it
                    // empty.
                    menus.clear();
                    if (response.getCode() == 0) {
                        List<MenuInfoDB> listPre = response.getResponse();
                        if (!CommonUtils.isEmpty(listPre)) {
                            for (MenuInfoDB inf : listPre) {
                                if (!CommonUtils.isEmpty(inf.getChildren())) {
                                    for (MenuInfoDB db : inf.getChildren()) {
                                        // Checked before each add, so at most 11 children are kept
                                        // across all groups, plus the "更多" entry. The break leaves
                                        // only the current group, and later groups then add
                                        // nothing.
                                        if (menus.size() > 10) {
                                            break;
                                        } else {
                                            db.setApp(sld.getString(PreferenceKey.APP));
                                            db.setToken(sld.getString(PreferenceKey.USER_ID));
                                            db.setMyId(db.get_id() + sld.getString(PreferenceKey.USER_ID));
                                            // Each entry takes the current time with no index
                                            // added, so entries stamped in the same millisecond
                                            // share a position.
                                            db.setPosition(System.currentTimeMillis());
                                            db.setAdded(true);
                                            menus.add(db);
                                        }
                                    }
                                }
                            }
                        }
                        menus.add(new MenuInfoDB("更多", sld.getString(PreferenceKey.APP), sld.getString(PreferenceKey.USER_ID)));
                        adapter.notifyDataSetChanged();
                        realm.beginTransaction();
                        realm.insertOrUpdate(menus);
                        realm.commitTransaction();
                        ViewUtils.visible(sgvMenu);
                    } else {
                        showMessage(response);
                    }
                }

                @Override
                public void onFailure(int errCode, IOException e) {
                    showNetworkError();
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel timer while the page is not visible.
        sliderHome.stopAutoCycle();
    }

    @Override
    public void onDestroy() {
        // Clearing realm tells pending menu callbacks that the fragment is gone.
        if (realm != null) {
            realm.removeAllChangeListeners();
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into menus, the list the adapter shows.
        final MenuInfoDB db = menus.get(position);
        // Only the locally created "更多" entry has an empty id together with that name.
        if (TextUtils.isEmpty(db.get_id()) && "更多".equals(db.getName())) {
            startActivity(CustomMenuActivity.class, null);
        } else {
            if (TextUtils.isEmpty(db.getValue())) {
                DialogUtils.showToast("建设中...");
                return;
            }
            final String val = db.getValue();
            // Only values whose app code is "url" are handled; any other code shows a
            // configuration error toast.
            if ("url".equals(StringUtils.getAppCode(val))) {
                // Without a code, the page opens directly; with one, a token is first requested
                // using the stored mobile number and the code as Cid, then appended to the URL.
                if (TextUtils.isEmpty(db.getCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", StringUtils.getAppUrl(val));
                    startActivity(H5Activity.class, bundle);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("Mobile", sld.getString(PreferenceKey.MOBILE));
                    params.put("Cid", db.getCode());
                    AsyncHttpRequest.postJson("https://platform.example/service/1.1/app/auth2/token", params, new RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            DialogUtils.closeDialog();
                            String url = StringUtils.getAppUrl(val);
                            if (response.getIntValue("Code") == 0) {
                                // The token joins the URL with the right separator: "a.html"
                                // becomes "a.html?token=T", "a.html?x=1" becomes
                                // "a.html?x=1&token=T", and "a.html?" or "a.html?x=1&" just get
                                // "token=T".
                                if (url.endsWith("?") || url.endsWith("&")) {
                                    url = url + "token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                } else if (url.contains("?")) {
                                    url = url + "&token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                } else {
                                    url = url + "?token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                startActivity(H5Activity.class, bundle);
                            } else {
                                // Shows the server's Message for a non-zero Code.
                                DialogUtils.showToast(response.getString("Message"));
                            }
                        }

                        @Override
                        public void onFailure(int errCode, IOException e) {
                            showNetworkError();
                        }
                    });
                }
            } else {
                DialogUtils.showToast("菜单配置有误！");
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads both; only the menu callbacks turn the spinner off.
        getAds();
        getMenus();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Within 56 dp of scroll, the header keeps its image background; past it, the header takes
        // the main color. Because this branch needs scrollY above the threshold, the ratio exceeds
        // 1 and min clamps alpha to 1, e.g. density 3 and scrollY 200 give 200/168, so 1.
        if (scrollY > 56 * ResourcesUtils.density()) {
            float alpha = Math.min(1, scrollY / (56 * ResourcesUtils.density()));
            rlHeader.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, ResourcesUtils.getColor(R.color.main_color)));
        } else {
            rlHeader.setBackgroundResource(R.mipmap.ic_home_header_bg);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
                // Request code 101 links this launch to the matching branch in onActivityResult.
                startActivityForResult(scanIntent, 101);
                break;
        }
    }

    /**
     * 当前activity调用返回后的回调
     *
     * @param requestCode 请求代号
     * @param resultCode  回调结果 Activity.RESULT_OK RESULT_CANCELED RESULT_FIRST_USER
     * @param data        回调传递的Intent值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Only a successful scan that returns data opens a page, using the scanned text as
                // the URL as-is, without getImplUrl.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", data.getStringExtra("QRCodeResult"));
                        startActivity(H5Activity.class, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }
}
