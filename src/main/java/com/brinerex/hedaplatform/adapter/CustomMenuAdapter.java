/*
 * Extends the home menu adapter for the app-management screen, where each item's added flag is
 * read back from Realm rows for the current user. A row's key is the item's _id joined with the
 * stored user id. Edit mode shows a − or + marker on every cell. setAdded writes the item with
 * app, token, key and, when added, a millisecond position, then redraws. getView reuses the
 * parent's icon and name binding and only sets the marker.
 */
package com.brinerex.hedaplatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewHolder;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.db.MenuInfoDB;

import io.realm.Realm;

import java.util.List;

/**
 * 应用管理的菜单：编辑时每项显示 + (添加) 或 − (移除)
 */
public class CustomMenuAdapter extends MenuAdapter {
    /**
     * Realm instance passed in by the caller; every read in getItem and every write in setAdded
     * goes through it.
     */
    private final Realm realm;
    private final SharedLocalData sld = new SharedLocalData();
    private boolean editable = false;

    public CustomMenuAdapter(Context context, List<MenuInfoDB> list, int layoutId, Realm realm) {
        super(context, list, layoutId);
        this.realm = realm;
    }

    /**
     * The item with its added state as stored in Realm for this user.
     */
    @Override
    public MenuInfoDB getItem(int position) {
        MenuInfoDB item = list.get(position);
        // Key is _id followed by the user id, e.g. _id "7" and user "u1" give "7u1". If several
        // rows match, the last one's flag wins; with none, the item keeps the flag it already had.
        for (MenuInfoDB stored : realm.where(MenuInfoDB.class).equalTo("myId", item.get_id() + sld.getString(PreferenceKey.USER_ID)).findAll()) {
            item.setAdded(stored.isAdded());
        }
        return item;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Writes the item to Realm as added to the home page (last in order) or removed from it.
     */
    public void setAdded(int position, boolean added) {
        MenuInfoDB item = getItem(position);
        realm.beginTransaction();
        item.setApp(sld.getString(PreferenceKey.APP));
        item.setToken(sld.getString(PreferenceKey.USER_ID));
        item.setMyId(item.get_id() + sld.getString(PreferenceKey.USER_ID));
        if (added) {
            // The current time in milliseconds becomes the position, so a later add gets a larger
            // value than earlier ones. A removal leaves the old position untouched.
            item.setPosition(System.currentTimeMillis());
        }
        item.setAdded(added);
        realm.insertOrUpdate(item);
        realm.commitTransaction();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView state = ((ViewHolder) view.getTag()).getView(R.id.txt_state);
        state.setVisibility(editable ? View.VISIBLE : View.GONE);
        // − marks an item already added, + one not yet added; getItem reloads the flag from Realm
        // for each cell drawn.
        state.setText(getItem(position).isAdded() ? "−" : "+");
        return view;
    }
}
