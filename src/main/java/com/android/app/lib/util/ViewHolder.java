/*
 * Caches an inflated list row together with the child views found in it, so adapter rows can be
 * reused. getHolder either inflates a new row, whose constructor stores the holder as the row's
 * tag, or reads that tag back from a recycled row. getView looks up each id once and then serves
 * it from the SparseArray.
 */
package com.android.app.lib.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

  /**
   * 和布局绑定
   */
  private View convertView;
  private SparseArray<View> views = new SparseArray<View>();
  private int itemLayoutId;

  private ViewHolder(Context context, int itemLayoutId) {
    convertView = View.inflate(context, itemLayoutId, null);
    convertView.setTag(this);
  }

  public static ViewHolder getHolder(Context context, View convertView, int itemLayoutId) {
    if (convertView == null) {
      return new ViewHolder(context,itemLayoutId);
    } else {
      return (ViewHolder) convertView.getTag();
    }
  }

  public <T extends View> T getView(int id) {
    View view = views.get(id);
    if (view == null) {
      view = convertView.findViewById(id);
      views.put(id,view);
    }
    return (T) view;
  }

  public View getConvertView(){
    return convertView;
  }
}
