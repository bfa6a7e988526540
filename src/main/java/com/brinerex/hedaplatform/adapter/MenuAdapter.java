/*
 * Binds a list of MenuInfoDB rows to grid cells: each cell comes from a ViewHolder for the given
 * layout and shows the item's name and its icon. The icon loads from the URL the hosting activity
 * builds, with ic_menu_fail as both placeholder and error image. Item ids are plain positions.
 * getView reads items through getItem, so a subclass that overrides getItem changes what each cell
 * shows.
 */
package com.brinerex.hedaplatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.lib.util.ImageUtils;
import com.android.app.lib.util.ViewHolder;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.activity.HedaActivity;
import com.brinerex.hedaplatform.db.MenuInfoDB;

import java.util.List;

/**
 * 首页菜单：图标 + 名称
 */
public class MenuAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<MenuInfoDB> list;
    protected final int layoutId;

    public MenuAdapter(Context context, List<MenuInfoDB> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenuInfoDB getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(context, convertView, layoutId);
        MenuInfoDB item = getItem(position);
        TextView name = holder.getView(R.id.tv_name);
        name.setText(item.getName());
        ImageView icon = holder.getView(R.id.iv_icon);
        // The context is cast to HedaActivity, so the adapter must be built with that activity or
        // a subclass, or getView throws ClassCastException.
        ImageUtils.display(icon, ((HedaActivity) context).getImplUrl(item.getIcon()), R.mipmap.ic_menu_fail, R.mipmap.ic_menu_fail);
        return holder.getConvertView();
    }
}
