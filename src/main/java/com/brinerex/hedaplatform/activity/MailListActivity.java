/*
 * Shows the user's contacts grouped by department in an expandable list whose top group header
 * stays pinned, with a flat search list as a second mode. getMailList posts the saved token and,
 * on a response code of 0, refills two lists in place. mMailInfos feeds the expandable adapter.
 * mSearchList, which holds every user flattened, feeds the search adapter's filter. The search
 * menu item switches between the two lists, and typing re-runs the filter. Tapping a user in
 * either list opens MailActivity with that user as the "User" extra.
 */
package com.brinerex.hedaplatform.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.widget.AnimatedExpandableListView;
import com.android.app.lib.widget.PinnedHeaderExpandableListView;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.model.MailInfo;
import com.brinerex.hedaplatform.model.MailInfoUser;
import com.brinerex.hedaplatform.util.xUtilsImageUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MailListActivity
 *
 * 通讯录界面
 */
public class MailListActivity extends HedaActivity implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    /* UI */
    private PinnedHeaderExpandableListView mListView;
    private PinnedHeaderExpandableAdapter mAdapter;

    private PinnedSectionListView pinnedSectionListView;

    /* Datas */
    private SharedLocalData sld;
    /**
     * The expandable adapter keeps this same list instance, so the code must refill it with clear
     * and addAll, never by reassigning it, or the adapter would keep showing the old data.
     */
    private List<MailInfo> mMailInfos = new ArrayList<>();
    private ListView mSearchListView;
    private MailSearchAdapter mSearchAdapter;
    /**
     * The search adapter filters this list, which holds the users of every department, not the
     * rows it displays.
     */
    private List<MailInfoUser> mSearchList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be created before initData, because getMailList reads the token from it.
        sld = new SharedLocalData();

        initView();
        initData();
    }

    @Override
    public void initView() {

        mSearchListView = findViewById(R.id.searchlist);
        // The search list shows no rows until a filter runs, because the adapter's displayList
        // starts empty.
        mSearchAdapter = new MailSearchAdapter(this, mSearchList);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered displayList, not mSearchList.
                MailInfoUser item = mSearchAdapter.getItem(position);
                Intent i = new Intent(MailListActivity.this, MailActivity.class);
                i.putExtra("User", item);
                startActivity(i);
            }
        });

        mListView = findViewById(R.id.explistview);
        // The pinned header reuses the group row layout, and configureHeader fills in its
        // department text as the list scrolls.
        mListView.setHeaderView(getLayoutInflater().inflate(R.layout.item_contact_group, mListView, false));

        mAdapter = new PinnedHeaderExpandableAdapter(this, mMailInfos);
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                List<MailInfoUser> user = mMailInfos.get(groupPosition).getUser();
                // The size checks skip groups with no matching user. Returning true consumes the
                // click in every case, so the list view does no default handling.
                if (user != null && user.size() > 0 && user.size() > childPosition) {
                    MailInfoUser mailInfoUser = user.get(childPosition);
                    Intent i = new Intent(MailListActivity.this, MailActivity.class);
                    i.putExtra("User", mailInfoUser);
                    startActivity(i);
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // The request is asynchronous, so both lists stay empty until its callback fills them.
        getMailList();
        setToolBarTitle(getString(R.string.mail_list));
    }

    @Override
    public void setData() {
    }

    @Override
    public void getData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_mail_list, menu);
        // This expects the first item of menu_mail_list to be the search item whose action view is
        // a SearchView, or the cast fails.
        MenuItem item = menu.getItem(0);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);

        item.setOnActionExpandListener(this);

        setSearchView(searchView);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the item expand. The swap to the search list is done in
        // onOptionsItemSelected, not here.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        Log.d("*******", "onMenuItemActionCollapse");
        // Collapsing the search field undoes the swap made in onOptionsItemSelected and brings
        // back the grouped list.
        mListView.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already runs
        // on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.i("Nomad","onQueryTextChange");
        // An empty query runs filter(null). performFiltering turns that into an empty result, so
        // clearing the field leaves the search list blank and does not show all contacts.
        if (TextUtils.isEmpty(newText)) {
            Log.i("Nomad","onQueryTextChange Empty String");
            mSearchListView.clearTextFilter();
            mSearchAdapter.getFilter().filter(null);
        } else {
            Log.i("Nomad","onQueryTextChange " + newText);
            mSearchAdapter.getFilter().filter(newText);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item swaps the lists, but true is returned for every item, so no menu
        // item reaches the default handling.
        if (id == R.id.action_search) {
            mListView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * 配置SearchView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSearchView(SearchView searchView) {
        if (searchView != null) {
            searchView.setSubmitButtonEnabled(false);
            searchView.setQueryHint("搜索手机号/姓名");
            //查找原组件
            LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
            LinearLayout searchEditFrame = (LinearLayout) searchBar.getChildAt(2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            // Margins and paddings here are raw pixels, so they look different on screens of
            // different density.
            layoutParams.setMargins(0, 15, 15, 0);
            searchEditFrame.setLayoutParams(layoutParams);

            LinearLayout searchPlate = (LinearLayout) searchEditFrame.getChildAt(1);
            searchPlate.setBackground(getResources().getDrawable(R.drawable.searchview_line));
            searchPlate.setPadding(20, 0, 10, 0);

            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchPlate.getChildAt(0);
            searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            Drawable drawable = getResources().getDrawable(R.mipmap.ic_search_flag);
            // getTextSize returns pixels after the 16sp set above, so the icon is drawn as a
            // square matching the text height. For example, 16sp at density 3 gives 48 by 48
            // pixels.
            int textSize = (int) searchAutoComplete.getTextSize();
            drawable.setBounds(0, 0, textSize, textSize);

            // There are three spaces before the hint. The span over index 1 to 2 draws the icon in
            // place of the middle space, which leaves a space on each side of the icon ahead of
            // the text.
            SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
            ssb.append("搜索手机号/姓名");
            ssb.setSpan(new ImageSpan(drawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchAutoComplete.setPadding(0, 15, 0, 0);
            searchAutoComplete.setGravity(Gravity.CLIP_VERTICAL);
            searchAutoComplete.setHint(ssb);

            //替换清除按钮的图标
            AppCompatImageView clearButton = (AppCompatImageView) searchPlate.getChildAt(1);
            clearButton.setImageResource(R.mipmap.ic_clear);
        }
    }

    /**
     * 获取通讯录列表
     */
    private void getMailList() {
        // The token comes from shared local data saved under PreferenceKey.TOKEN.
        Map<String, Object> param = new HashMap<>(16);
        param.put("token", sld.getString(PreferenceKey.TOKEN));

        AsyncHttpRequest.postJson(getImplUrl(Url.MAIL_LIST),
                param, new RequestCallback<BaseModel<List<MailInfo>>>() {

                    @Override
                    public void onSuccess(BaseModel<List<MailInfo>> model) {
                        // Only a response code of 0 changes the lists. Any other code shows the
                        // server's message, and onFailure the network error.
                        if (model.getCode() == 0) {
                            // The list is refilled in place because mAdapter holds this same list
                            // object.
                            mMailInfos.clear();
                            mMailInfos.addAll(model.getResponse());
                            for (MailInfo item : mMailInfos) {
                                // Users are appended to the search source, but the search adapter
                                // is not notified here. Its rows change only when the next query
                                // is filtered.
                                mSearchList.addAll(item.getUser());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showMessage(model);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, IOException error) {
                        showNetworkError();
                    }
                });
    }

    class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

        private List<MailInfo> list = new ArrayList<>();
        /**
         * This maps a group position to the click status the pinned list view stores. Groups that
         * were never stored read back as 0.
         */
        private SparseIntArray groupStatusMap = new SparseIntArray(100);
        private Context context;
        private LayoutInflater inflater;
        /**
         * The field is overwritten on every child bind, so it only refers to the most recently
         * bound avatar.
         */
        private CircleImageView photo;

        public PinnedHeaderExpandableAdapter(Context context, List<MailInfo> list) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getUser().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The list view hands back recycled rows. A new row is inflated only when none is
            // available.
            if (convertView == null) {
                convertView = createChildrenView();
            }
            List<MailInfoUser> user = list.get(groupPosition).getUser();

            // The text and icon are bound only when the child index falls inside this group's user
            // list.
            if (user != null && user.size() > 0) {
                if (user.size() > childPosition) {
                    TextView textView = convertView.findViewById(R.id.tv_name);
                    textView.setText(user.get(childPosition).getName());
                    photo = convertView.findViewById(R.id.iv_face_other);
                    MailInfoUser userModel = user.get(childPosition);
                    // 判断是否为本地地址
                    if (userModel.getIcon() != null && userModel.getIcon().indexOf("upload") != -1 && userModel.getIcon().indexOf("http") == -1) {
                        xUtilsImageUtils.display(photo, getImplUrl(userModel.getIcon()), true);
                    } else {
                        photo.setImageResource(R.mipmap.img_user_default);
                    }
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty list returns 0 before any group is read, because indexing an empty list
            // would throw.
            if (list.size() == 0) {
                return 0;
            }
            return list.get(groupPosition).getUser().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // This returns the group's user list, not the MailInfo itself.
            return list.get(groupPosition).getUser();
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createGroupView();
            }
            ImageView iv = convertView.findViewById(R.id.iv_arrow);
            // 当分组展开的时候修改箭头方向
            if (isExpanded) {
                iv.setImageResource(R.mipmap.icon_flag_down);
            } else {
                iv.setImageResource(R.mipmap.icon_flag_right);
            }
            TextView tvDepartment = convertView.findViewById(R.id.tv_department);
            tvDepartment.setText(list.get(groupPosition).getDepartment());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }


        private View createGroupView() {
            // A null parent means the row's root layout parameters are not applied when it is
            // inflated.
            return inflater.inflate(R.layout.item_contact_group, null);
        }

        private View createChildrenView() {
            return inflater.inflate(R.layout.item_contact, null);
        }

        /**
         * pinnedheaderexpandablelistview需要实现的方法
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            // 判断是否为分组的最后一个
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                // The last child of a group pushes the pinned header up so the next group's header
                // can take its place. For example, child 2 of a group with 3 children matches. A
                // group with no children also lands here when childPosition is -1, since 0 - 1 is
                // -1.
                return PINNED_HEADER_PUSHED_UP;
            } else if (childPosition == -1
                    && !mListView.isGroupExpanded(groupPosition)) {
                // A childPosition of -1 stands for the group row itself. When that group is
                // collapsed, the pinned header is hidden.
                return PINNED_HEADER_GONE;
            } else {
                return PINNED_HEADER_VISIBLE;
            }
        }

        @Override
        public void configureHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
            // The header always shows the department of the group now at the top, whatever the
            // alpha value.
            String department = list.get(groupPosition).getDepartment();
            ((TextView) header.findViewById(R.id.tv_department)).setText(department);
        }

        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
            // The pinned list view records each group's click status here, keyed by group
            // position.
            groupStatusMap.put(groupPosition, status);
        }

        @Override
        public int getGroupClickStatus(int groupPosition) {
            // The indexOfKey check returns 0 for groups that were never set.
            if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
                return groupStatusMap.get(groupPosition);
            } else {
                return 0;
            }
        }
    }

    /**
     * This adapter is for the animated expandable list view. It supplies "real" child counts and
     * views, and the base class builds the animation rows itself.
     */
    class AnimatedListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private Context context;
        private List<MailInfo> list;

        public AnimatedListAdapter(Context context, List<MailInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are their positions, which hasStableIds reports as stable.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The view holder stored in the tag avoids a findViewById call on every recycled row.
            GroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = View.inflate(context, R.layout.adapter_parent, null);
                groupHolder.item_parent = convertView.findViewById(R.id.item_parent);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The size check keeps an empty list from being indexed when binding the department
            // text.
            if (list.size() > 0) {
                groupHolder.item_parent.setText(list.get(groupPosition).getDepartment());
            }
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getUser().get(childPosition);
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // This count is read straight from the group's user list, so that list must not be
            // null.
            return list.get(groupPosition).getUser().size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = View.inflate(context, R.layout.adapter_child, null);
                childHolder.item_child = convertView.findViewById(R.id.item_child);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // A child row shows only the user's name.
            childHolder.item_child.setText(list.get(groupPosition).getUser().get(childPosition).getName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHolder {
            TextView item_parent;
        }

        class ChildHolder {
            TextView item_child;
        }
    }

    /**
     * This adapter is for a flat pinned-section list whose rows come from generateDataset.
     * Department rows are SECTION items and users are ITEM rows.
     */
    static class MailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Item> datas;

        public MailAdapter(Context context, List<Item> datas, LayoutInflater inflater) {
            this.context = context;
            this.datas = datas;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Item getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);

            ViewItem viewItem;
            if (convertView == null) {
                viewItem = new ViewItem();
                // The layout is chosen only when a row is inflated. Recycled rows always match
                // their type, because getItemViewType returns the item type for each position.
                if (item.type == Item.SECTION) {
                    convertView = inflater.inflate(R.layout.layout_item_mail_line, null);
                    viewItem.tv_dep = convertView.findViewById(R.id.tv_dep);
                    viewItem.iv_extend = convertView.findViewById(R.id.iv_extend);
                } else {
                    convertView = inflater.inflate(R.layout.layout_item_mail, null);
                    viewItem.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                    viewItem.tv_name = convertView.findViewById(R.id.tv_name);
                }
                convertView.setTag(viewItem);
            } else {
                viewItem = (ViewItem) convertView.getTag();
            }

            if (item.type == Item.SECTION) {
                viewItem.tv_dep.setText(item.getInfo().getDepartment());
            } else {
                // Unlike the other adapters, the icon string is passed to the image loader
                // unchanged, without the upload check or getImplUrl.
                xUtilsImageUtils.display(viewItem.iv_avatar, item.getUser().getIcon(), true);
                viewItem.tv_name.setText(item.getUser().getName());
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // There are two view types, ITEM 0 and SECTION 1, so any type value must stay in the
            // range 0 to 1.
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only section rows are pinned at the top while scrolling.
            return viewType == Item.SECTION;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        class ViewItem {
            private TextView tv_dep;
            private ImageView iv_extend;
            private ImageView iv_avatar;
            private TextView tv_name;
        }
    }

    static class Item {
        /**
         * generateDataset sets both positions. sectionPosition is the department index, and
         * listPosition is the row's index in the whole flat list.
         */
        public int sectionPosition;
        public int listPosition;
        public MailInfo info;
        public MailInfoUser user;

        public static final int ITEM = 0;
        public static final int SECTION = 1;

        /**
         * The type decides which field is set. Section items carry info, item rows carry user, and
         * the other field stays null.
         */
        public final int type;

        public Item(int type, MailInfo info) {
            this.type = type;
            this.info = info;
        }

        public Item (int type, MailInfoUser user) {
            this.type = type;
            this.user = user;
        }

        @Override
        public String toString() {
            // The same type check picks the field, so a SECTION item built with the user
            // constructor would throw here.
            if (type==SECTION) {
                return info.getDepartment();
            } else {
                return user.getName();
            }
        }

        public MailInfo getInfo() {
            return info;
        }

        public MailInfoUser getUser() {
            return user;
        }
    }

    /**
     * This flattens the departments into rows: a section row for each department, followed by one
     * row per user. For example, departments with 2 users and 1 user give S(0,0), I(0,1), I(0,2),
     * S(1,3), I(1,4), written as (sectionPosition, listPosition).
     */
    private List<Item> generateDataset(List<MailInfo> list) {
        List<Item> items = new ArrayList<>();
        int sectionPos = 0;
        int itemPos = 0;
        for (MailInfo info : list) {
            items.add(new Item(Item.SECTION, info));
            // The position fields are set on the item just added, which is always the last
            // element.
            items.get(items.size() - 1).sectionPosition = sectionPos;
            items.get(items.size() - 1).listPosition = itemPos++;

            for (MailInfoUser user : info.getUser()) {
                items.add(new Item(Item.ITEM, user));
                items.get(items.size() - 1).sectionPosition = sectionPos;
                items.get(items.size() - 1).listPosition = itemPos++;
            }
            // sectionPos moves forward only after all of a department's users, so every user row
            // shares its section's number.
            sectionPos++;
        }
        return items;
    }

    /**
     * 搜索框的adapter
     */
    class MailSearchAdapter extends BaseAdapter {

        /**
         * The constructor replaces this with the activity's mSearchList, so filtering always
         * searches the latest users.
         */
        private List<MailInfoUser> list = new ArrayList<>();
        /**
         * These are the rows currently shown. They are replaced as a whole in publishResults and
         * start out empty.
         */
        private List<MailInfoUser> displayList = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public MailSearchAdapter(Context context, List<MailInfoUser> list) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public MailInfoUser getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewItem viewItem;
            if (convertView == null) {
                viewItem = new ViewItem();
                convertView = inflater.inflate(R.layout.item_contact, null);

                viewItem.tv_name = convertView.findViewById(R.id.tv_name);
                viewItem.iv_face_other = convertView.findViewById(R.id.iv_face_other);

                convertView.setTag(viewItem);
            } else {
                viewItem = (ViewItem) convertView.getTag();
            }

            MailInfoUser item = getItem(position);

            viewItem.tv_name.setText(item.getName());

            // The same icon rule as the grouped list applies: only relative "upload" paths are
            // loaded, and everything else gets the default image.
            if (item.getIcon() != null && item.getIcon().indexOf("upload") != -1 && item.getIcon().indexOf("http") == -1) {
                xUtilsImageUtils.display(viewItem.iv_face_other, MailListActivity.this.getImplUrl(item.getIcon()) , true);
            } else {
                viewItem.iv_face_other.setImageResource(R.mipmap.img_user_default);
            }

            return convertView;
        }

        class ViewItem {
            private TextView tv_name;
            private CircleImageView iv_face_other;
        }

        public MailFilter getFilter() {
            // The filter is created lazily, so each adapter keeps a single MailFilter.
            if (mFilter == null) {
                mFilter = new MailFilter();
            }
            return mFilter;
        }

        private MailFilter mFilter;

        class MailFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                // A null or empty query skips the scan and yields no results.
                if (constraint != null && constraint.length() != 0) {
                    String query = constraint.toString();
                    ArrayList<MailInfoUser> filteredArray = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        MailInfoUser mailInfoUser = list.get(i);
                        // The name and mobile number are joined with no separator and then
                        // searched with a case-sensitive substring match. For example, name "Li"
                        // and mobile "138" give "Li138", which matches "Li", "13", and also "i1"
                        // across the join.
                        String textValue = "";
                        if (mailInfoUser.getName() != null) {
                            textValue += mailInfoUser.getName();
                        }
                        if (mailInfoUser.getMobi() != null) {
                            textValue += mailInfoUser.getMobi();
                        }
                        if (textValue.indexOf(query) >= 0) {
                            filteredArray.add(mailInfoUser);
                        }
                    }
                    // The filtered list is a new list, so later changes to the source list do not
                    // alter the rows shown.
                    result.values = filteredArray;
                    result.count = filteredArray.size();
                } else {
                    result.values = new ArrayList<MailInfoUser>();
                    result.count = 0;
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers these results on the main thread. A count of zero calls
                // notifyDataSetInvalidated instead of notifyDataSetChanged, and the view then
                // shows no rows.
                displayList = (List<MailInfoUser>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
