/*
 * Lets the user pick which menu entries are marked as added for the current app and user, and
 * opens an entry's web page when it is tapped outside edit mode. Menu groups fetched from the
 * server become tabs and grid sections kept in step with the scroll position. Entry rows live in
 * Realm; the adapters flip their isAdded flag, while live queries on menuDB rebuild the added grid
 * and the header row of up to six icons. Edit mode starts from the edit view or a long press and
 * ends through resume, which the done item, an unchanged back press or the save dialog call.
 * onBack and onBackPressedSupport compare the live added rows with the pre-edit copy to decide
 * whether to ask.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.listener.OnButtonClickListener;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.CommonUtils;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ImageUtils;
import com.android.app.lib.util.JsonUtils;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewUtils;
import com.android.app.lib.widget.ScrollGridView;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.adapter.CustomMenuAdapter;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.db.MenuInfoDB;
import com.brinerex.hedaplatform.listener.OnBackListener;
import com.brinerex.hedaplatform.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomMenuActivity extends HedaActivity implements OnBackListener, TabLayout.OnTabSelectedListener, NestedScrollView.OnScrollChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MenuItem.OnMenuItemClickListener {

    private AppBarLayout abl;
    private TabLayout tlMenu;
    private NestedScrollView nsv;
    private LinearLayout llContainer;
    private LinearLayout llMenuContainer;
    private LinearLayout llMyMenu, llMyapp;
    private ScrollGridView sgvLocal;
    private CoordinatorLayout clContainer;

    /**
     * Live Realm results of this app's rows for the stored user id, ordered by position, skipping
     * rows whose position is exactly 9999999999999999L; every "isAdded" query in this class is run
     * on top of it.
     */
    private RealmResults<MenuInfoDB> menuDB = null;
    private Realm realm;
    /**
     * Tab index last selected by scrolling; starting at -1 lets the first matching section select
     * its tab.
     */
    private int currentSelected = -1;
    /**
     * Slot 0 is the added-items grid and slot i + 1 belongs to server group i; groups without
     * children leave their slot null, so each loop over this array checks for null.
     */
    private ScrollGridView[] sgvs = null;
    private boolean isEditable = false;
    /**
     * Set to false after the first tab selection, so only later selections collapse the app bar.
     */
    private boolean isFirst = true;
    private MenuItem menuItem = null;
    /**
     * Live results filtered on isAdded, so they follow the adapters' edits.
     */
    private List<MenuInfoDB> tempAdded;
    private List<MenuInfoDB> addedList;
    private SharedLocalData sld;
    /**
     * Layout params of llMenuContainer saved when edit mode starts, so resume can restore the size
     * it collapsed to 0x0.
     */
    private LinearLayout.LayoutParams lastParams = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initData fills llMyMenu and getData adds views to
        // llContainer.
        initView();
        initData();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before close; realm is set to null after closing.
        if (realm != null) {
            realm.removeAllChangeListeners();
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        clContainer = ViewUtils.getView(R.id.cl_container);
        ViewUtils.gone(clContainer);
        abl = ViewUtils.getView(R.id.abl);
        tlMenu = ViewUtils.getView(R.id.tl_menu);
        nsv = ViewUtils.getView(R.id.nsv);
        llContainer = ViewUtils.getView(R.id.ll_container);
        llMenuContainer = ViewUtils.getView(R.id.ll_menu_container);
        llMyMenu = ViewUtils.getView(R.id.ll_my_menu);
        llMyapp = ViewUtils.getView(R.id.ll_myapp);
        ViewUtils.gone(llMyapp);
        sgvLocal = ViewUtils.getView(R.id.sgv_local);
        sgvLocal.setOnItemClickListener(this);
        sgvLocal.setOnItemLongClickListener(this);
        tlMenu.addOnTabSelectedListener(this);
        setToolBarTitle("应用管理");
        nsv.setOnScrollChangeListener(this);
        // Toolbar back goes to onBack; the back key path is onBackPressedSupport, which holds the
        // same logic.
        setBackListener(this);
    }

    @Override
    public void onBack() {
        // Ids are joined in query order on both sides, so only the same rows in the same order
        // count as unchanged. For example, rows "a","b" give "ab" on both sides and edit mode ends
        // without a dialog.
        if (isEditable) {
            String editedIds = "";
            for (MenuInfoDB info : tempAdded) {
                editedIds += info.get_id();
            }
            String savedIds = "";
            for (MenuInfoDB info : addedList) {
                savedIds += info.get_id();
            }
            if (editedIds.equals(savedIds)) {
                resume();
            } else {
                DialogUtils.showInfoDialog("是否保存已编辑的内容", "保存", "取消", new OnButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Button 0 keeps the edits: the rows in tempAdded are already flagged, and
                        // this writes them again inside a transaction.
                        if (which == 0) {
                            realm.beginTransaction();
                            realm.insertOrUpdate(tempAdded);
                            realm.commitTransaction();
                        } else {
                            realm.beginTransaction();
                            for (MenuInfoDB db : tempAdded) {
                                db.setAdded(false);
                                realm.insertOrUpdate(db);
                            }
                            realm.insertOrUpdate(addedList);
                            realm.commitTransaction();
                        }
                        resume();

                    }
                });
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Same decision as onBack; outside edit mode the superclass handles the key.
        if (isEditable) {
            String editedIds = "";
            for (MenuInfoDB info : tempAdded) {
                editedIds += info.get_id();
            }
            String savedIds = "";
            for (MenuInfoDB info : addedList) {
                savedIds += info.get_id();
            }
            if (editedIds.equals(savedIds)) {
                resume();
            } else {
                DialogUtils.showInfoDialog("是否保存已编辑的内容", "保存", "取消", new OnButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 0) {
                            realm.beginTransaction();
                            realm.insertOrUpdate(tempAdded);
                            realm.commitTransaction();
                        } else {
                            realm.beginTransaction();
                            for (MenuInfoDB db : tempAdded) {
                                db.setAdded(false);
                                realm.insertOrUpdate(db);
                            }
                            realm.insertOrUpdate(addedList);
                            realm.commitTransaction();
                        }
                        resume();

                    }
                });
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void initData() {
        realm = Realm.getDefaultInstance();
        sld = new SharedLocalData();
        // The user id from local preferences is matched against the "token" field; ascending
        // position sets the order of the header icons and the added grid.
        menuDB = realm.where(MenuInfoDB.class).equalTo("app", getAPP()).
                equalTo("token", sld.getString(PreferenceKey.USER_ID)).
                notEqualTo("position", 9999999999999999L).
                sort("position", Sort.ASCENDING).
                findAll();

        // Rows added from earlier sessions fill the header row before the network call returns.
        tempAdded = menuDB.where().equalTo("isAdded", true).findAll();
        // An unmanaged copy, kept as the pre-edit state, because tempAdded itself changes as rows
        // are edited; resume takes a new one when edit mode ends.
        addedList = realm.copyFromRealm(tempAdded);
        if (!CommonUtils.isEmpty(tempAdded)) {
            llMyMenu.removeAllViews();
            // The header always has six equal-weight slots. With more than five added rows, slots
            // 0 to 4 show icons and slot 5 shows the edit icon; with seven rows, rows 5 and 6 get
            // no slot. With three rows, slots 0 to 2 show icons and slots 3 to 5 stay empty.
            if (tempAdded.size() > 5) {
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                    ImageView icon = view.findViewById(R.id.iv_icon);
                    if (i == 5) {
                        ImageUtils.display(icon, "", R.mipmap.ic_edit_custom, R.mipmap.ic_edit_custom);
                    } else {
                        ImageUtils.display(icon, getImplUrl(tempAdded.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                    }
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    llMyMenu.addView(view);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                    ImageView icon = view.findViewById(R.id.iv_icon);
                    if (i < tempAdded.size()) {
                        ImageUtils.display(icon, getImplUrl(tempAdded.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                    } else {
                        // Empty slots still take their share of width, so icons keep the same
                        // spacing whatever the count.
                        icon.setBackgroundResource(0);
                    }
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    llMyMenu.addView(view);
                }

            }

        } else {
            llMyMenu.removeAllViews();
        }


    }

    @Override
    public void setData() {

    }

    @Override
    public void getData() {
        // The progress dialog is closed only on code 0; the other paths finish the activity.
        DialogUtils.showProgressDialog();
        Map<String, Object> params = new HashMap<>(16);
        AsyncHttpRequest.postJson(getImplUrl(Url.MENU), params, new RequestCallback<BaseModel<List<MenuInfoDB>>>() {
            @Override
            public void onSuccess(BaseModel<List<MenuInfoDB>> response) {
                // Code 0 with a non-empty list builds the sections; code 0 with an empty list
                // shows a message and finishes, as does any other code.
                if (response.getCode() == 0) {
                    DialogUtils.closeDialog();
                    List<MenuInfoDB> menuDBS = response.getResponse();
                    if (!CommonUtils.isEmpty(menuDBS)) {
                        // One slot more than the group count, because slot 0 is reserved for the
                        // added-items grid.
                        sgvs = new ScrollGridView[menuDBS.size() + 1];
                        sgvs[0] = sgvLocal;
                        for (int i = 0; i < menuDBS.size(); i++) {
                            MenuInfoDB menu = menuDBS.get(i);
                            // Tabs and sections are added in the same order and only for groups
                            // with children, so tab position n matches llContainer child n;
                            // onTabSelected and onScrollChange rely on this.
                            if (!CommonUtils.isEmpty(menu.getChildren())) {
                                tlMenu.addTab(tlMenu.newTab().setText(menu.getName()));
                                View view = View.inflate(CustomMenuActivity.this, R.layout.view_custom_menu, null);
                                TextView title = view.findViewById(R.id.txt_title);
                                title.setText(menu.getName());
                                ScrollGridView sgv = view.findViewById(R.id.sgv_menu);
                                sgv.setAdapter(new CustomMenuAdapter(CustomMenuActivity.this, menu.getChildren(), R.layout.item_custom_menu, realm));
                                sgv.setOnItemClickListener(CustomMenuActivity.this);
                                sgv.setOnItemLongClickListener(CustomMenuActivity.this);
                                sgvs[i + 1] = sgv;
                                llContainer.addView(view);
                                // The content stays hidden unless at least one group has children.
                                ViewUtils.visible(clContainer);
                            }
                        }
                        // Runs after layout, when the scroll view's height is known. The last
                        // section is made as tall as the visible area, so scrolling to its top
                        // still has room and its tab can be reached.
                        nsv.post(new Runnable() {
                            @Override
                            public void run() {
                                View view = llContainer.getChildAt(llContainer.getChildCount() - 1);
                                if (view != null) {
                                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nsv.getBottom() - nsv.getTop()));

                                }
                            }
                        });
                    } else {
                        showMessage("请先配置菜单！");
                        finish();
                    }


                } else {
                    showMessage(response);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, IOException e) {
                // A failed request closes the screen, since there is nothing to show without the
                // menu data.
                showNetworkError();
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item stays hidden until edit mode starts; resume and both edit entries use
        // menuItem, so they assume the options menu already exists.
        menuItem = menu.add("完成");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setVisible(false);
        return true;
    }

    /**
     * Ends edit mode: hides the added grid, restores the header container's saved params and turns
     * editing off in every adapter. It then takes a new pre-edit copy and redraws the header row
     * from the rows now added.
     */
    public void resume() {
        menuItem.setVisible(false);
        ViewUtils.gone(sgvLocal);
        ViewUtils.gone(llMyapp);
        // lastParams was saved when edit mode started, so this call assumes edit mode was entered
        // first.
        llMenuContainer.setLayoutParams(lastParams);
        if (sgvs != null) {
            for (ScrollGridView scroll : sgvs) {
                if (scroll != null) {
                    if (scroll.getAdapter() != null) {
                        ((CustomMenuAdapter) scroll.getAdapter()).setEditable(false);
                    }
                }
            }
            // As when entering, the flag changes only when the group grids exist.
            isEditable = false;
        }
        List<MenuInfoDB> temp = menuDB.where().equalTo("isAdded", true).findAll();
        // What edit mode ended with is what a later cancel goes back to.
        addedList = realm.copyFromRealm(temp);
        if (!CommonUtils.isEmpty(temp)) {
            llMyMenu.removeAllViews();
            // Same six-slot layout as in initData, rebuilt from the rows added once editing ends.
            if (temp.size() > 5) {
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                    ImageView icon = view.findViewById(R.id.iv_icon);
                    if (i == 5) {
                        ImageUtils.display(icon, "", R.mipmap.ic_edit_custom, R.mipmap.ic_edit_custom);
                    } else {
                        ImageUtils.display(icon, getImplUrl(temp.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                    }
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    llMyMenu.addView(view);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    View view = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                    ImageView icon = view.findViewById(R.id.iv_icon);
                    if (i < temp.size()) {
                        ImageUtils.display(icon, getImplUrl(temp.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                    } else {
                        icon.setBackgroundResource(0);
                    }

                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    llMyMenu.addView(view);
                }

            }


        } else {
            llMyMenu.removeAllViews();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the done item created in onCreateOptionsMenu ends edit mode.
        if (menuItem.equals(item)) {
            resume();
        }
        return true;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.txt_edit:// 编辑
                // Edit mode starts only if this app and user have rows; the grid shows the rows
                // added now.
                if (!CommonUtils.isEmpty(menuDB)) {
                    RealmResults<MenuInfoDB> temp = menuDB.where().equalTo("isAdded", true).findAll();
                    sgvLocal.setAdapter(new CustomMenuAdapter(this, temp, R.layout.item_custom_menu, realm));
                    ViewUtils.visible(sgvLocal);
                    ViewUtils.visible(llMyapp);
                    // The current params are kept for resume before the header container is
                    // collapsed to zero size.
                    lastParams = (AppBarLayout.LayoutParams) llMenuContainer.getLayoutParams();
                    llMenuContainer.setLayoutParams(new AppBarLayout.LayoutParams(0, 0));
                    menuItem.setVisible(true);
                    if (sgvs != null) {
                        for (ScrollGridView scroll : sgvs) {
                            if (scroll != null) {
                                if (scroll.getAdapter() != null) {
                                    ((CustomMenuAdapter) scroll.getAdapter()).setEditable(true);
                                }
                            }
                        }
                        // The flag is set only when the group grids exist, so before the menu
                        // loads the screen changes look but taps do not toggle entries.
                        isEditable = true;
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first tab added is selected while the tab list is still empty, which calls this
        // method; that call only scrolls, and later ones first send a 150-pixel upward pre-scroll
        // to the app bar's behavior to collapse it.
        if (isFirst == false) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();
            params.getBehavior().onNestedPreScroll(clContainer, abl, nsv, 0, 150, new int[]{0, 0}, ViewCompat.TYPE_TOUCH);
        } else {
            isFirst = false;
        }
        // Tab position n scrolls to the top of llContainer child n, the matching section.
        View view = llContainer.getChildAt(tab.getPosition());
        if (view != null) {
            nsv.scrollTo(0, view.getTop());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Finds the section whose vertical span holds scrollY. For example, with section tops 0,
        // 400 and 900, scrollY 500 selects tab 1.
        for (int i = 0, size = tlMenu.getTabCount(); i < size; i++) {
            View view = llContainer.getChildAt(i);
            if (scrollY >= view.getTop() && scrollY < view.getBottom()) {
                if (i != currentSelected) {
                    // The listener is removed during the select so onTabSelected does not scroll
                    // again or collapse the app bar while the user is scrolling.
                    tlMenu.removeOnTabSelectedListener(this);
                    TabLayout.Tab temp = tlMenu.getTabAt(i);
                    if (temp != null) {
                        temp.select();
                    }
                    currentSelected = i;
                    tlMenu.addOnTabSelectedListener(this);
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same handler serves the added grid and every group grid, so the adapter comes from
        // the tapped view's parent.
        final CustomMenuAdapter adapter = (CustomMenuAdapter) parent.getAdapter();
        final MenuInfoDB item = adapter.getItem(position);
        if (isEditable) {
            if (item.isAdded()) {
                adapter.setAdded(position, false);
            } else {
                // The count is checked before adding: with 11 rows already added, 11 > 10 shows
                // the limit toast; with 10 added, one more is allowed, which makes 11.
                if (menuDB.where().equalTo("isAdded", true).count() > 10) {
                    DialogUtils.showToast("首页最多添加11个应用！");
                    return;
                } else {
                    adapter.setAdded(position, true);
                }
            }
            // The added grid gets a new adapter on a fresh query so it shows the toggle just made.
            RealmResults<MenuInfoDB> temp = menuDB.where().equalTo("isAdded", true).findAll();
            sgvLocal.setAdapter(new CustomMenuAdapter(this, temp, R.layout.item_custom_menu, realm));
            // Every group grid is set to editable again after each toggle; this loop does not
            // check sgvs for null.
            for (ScrollGridView scroll : sgvs) {
                if (scroll != null) {
                    if (scroll.getAdapter() != null) {
                        ((CustomMenuAdapter) scroll.getAdapter()).setEditable(true);
                    }
                }
            }
        } else {
            // A row with no id named "更多" opens a new instance of this same screen.
            if (TextUtils.isEmpty(item.get_id()) && "更多".equals(item.getName())) {
                startActivity(CustomMenuActivity.class, null);
            } else {
                // An entry with no value shows the under-construction toast.
                if (TextUtils.isEmpty(item.getValue())) {
                    DialogUtils.showToast("建设中...");
                } else {
                    final String url = item.getValue();
                    // Only values whose app code is "url" open a page; any other app code shows
                    // the menu-misconfigured toast.
                    if ("url".equals(StringUtils.getAppCode(url))) {
                        // Without a code the page opens directly; with one, the stored mobile
                        // number and the code are posted to get a token first.
                        if (TextUtils.isEmpty(item.getCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", StringUtils.getAppUrl(url));
                            startActivity(H5Activity.class, bundle);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("Mobile", sld.getString(PreferenceKey.MOBILE));
                            params.put("Cid", item.getCode());
                            AsyncHttpRequest.postJson("https://auth.example/app/1.1/app/auth2/token", params, new RequestCallback<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    DialogUtils.closeDialog();
                                    String appUrl = StringUtils.getAppUrl(url);
                                    if (response.getIntValue("Code") == 0) {
                                        // The token is appended as a query parameter. For example,
                                        // "a?x=1" becomes "a?x=1&token=T", "a?" becomes
                                        // "a?token=T" and "a" becomes "a?token=T".
                                        if (appUrl.endsWith("?") || appUrl.endsWith("&")) {
                                            appUrl += "token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                        } else {
                                            if (appUrl.contains("?")) {
                                                appUrl += "&token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                            } else {
                                                appUrl += "?token=" + JsonUtils.getString(response.getString("Response"), "Token");
                                            }
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", appUrl);
                                        startActivity(H5Activity.class, bundle);
                                    } else {
                                        // A non-zero Code shows the server's Message and opens
                                        // nothing.
                                        DialogUtils.showToast(response.getString("Message"));
                                    }


                                }

                                @Override
                                public void onFailure(int statusCode, IOException e) {
                                    showNetworkError();
                                }
                            });

                        }

                    } else {
                        DialogUtils.showToast("菜单配置有误！");
                    }

                }
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press outside edit mode starts it, as the edit view does, and also redraws the
        // header row. Inside edit mode nothing changes.
        if (!isEditable) {
            List<MenuInfoDB> temp = menuDB.where().equalTo("isAdded", true).findAll();
            sgvLocal.setAdapter(new CustomMenuAdapter(this, temp, R.layout.item_custom_menu, realm));
            ViewUtils.visible(sgvLocal);
            ViewUtils.visible(llMyapp);
            lastParams = (AppBarLayout.LayoutParams) llMenuContainer.getLayoutParams();
            llMenuContainer.setLayoutParams(new AppBarLayout.LayoutParams(0, 0));
            menuItem.setVisible(true);

            // The header row is cleared before the check, so with no added rows it stays empty.
            llMyMenu.removeAllViews();
            if (!CommonUtils.isEmpty(temp)) {
                if (temp.size() > 5) {
                    for (int i = 0; i < 6; i++) {
                        View view1 = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                        ImageView icon = view1.findViewById(R.id.iv_icon);
                        if (i == 5) {
                            ImageUtils.display(icon, "", R.mipmap.ic_edit_custom, R.mipmap.ic_edit_custom);
                        } else {
                            ImageUtils.display(icon, getImplUrl(temp.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                        }
                        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        llMyMenu.addView(view1);
                    }
                } else {
                    for (int i = 0; i < 6; i++) {
                        View view1 = View.inflate(this, R.layout.view_custom_menu_myapp, null);
                        ImageView icon = view1.findViewById(R.id.iv_icon);
                        if (i < temp.size()) {
                            ImageUtils.display(icon, getImplUrl(temp.get(i).getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
                        } else {
                            icon.setBackgroundResource(0);
                        }
                        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        llMyMenu.addView(view1);
                    }

                }

            }


            // isEditable is false here, so the grids become editable and the flag becomes true,
            // but only if the group grids exist.
            if (sgvs != null) {
                for (ScrollGridView scroll : sgvs) {
                    if (scroll != null) {
                        if (scroll.getAdapter() != null) {
                            ((CustomMenuAdapter) scroll.getAdapter()).setEditable(!isEditable);
                        }
                    }
                }
                isEditable = !isEditable;
            }

        }
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }
}
