/*
 * Realm model for one menu entry, which can hold child entries of the same type through children.
 * myId is the unique primary key. Rows carried over by the version-100 migration in
 * HedaApplication get myId as _id followed by token, while the three-argument constructor uses the
 * token alone. isEditable and isAdded are local flags, and position holds a long ordering value.
 */
package com.brinerex.hedaplatform.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class MenuInfoDB extends RealmObject implements Serializable {

  /**
   * Primary key, so two entries with the same myId cannot both exist in the table.
   */
  @Index
  @PrimaryKey
  private String myId;

  private String name;
  private String icon;
  private String type;
  private String value;
  private String remark;
  private String orientation;
  private RealmList<MenuInfoDB> children;
  private String bagde;
  private String app;
  // 用于判断是否属于编辑项
  private boolean isEditable;
  // 用于判断是否属于已经添加在主界面的菜单
  private boolean isAdded;

  /**
   * The migration joins _id and token to build myId for rows that existed before that field.
   */
  private String _id;
  private String code;
  private String token;
  private long position;

  /**
   * No-argument constructor for Realm; it leaves myId null and isAdded false.
   */
  public MenuInfoDB() {
  }

  /**
   * token fills both myId and token. The entry starts as added.
   */
  public MenuInfoDB(String name, String app, String token) {
    this.name = name;
    this.myId = token;
    this.app = app;
    this.token = token;
    isAdded = true;
    // A large value above typical smaller positions, so under an ascending sort by position this
    // entry comes after them.
    position = 9999999999999999L;
  }

  public String getMyId() {
    return myId;
  }

  public void setMyId(String myId) {
    this.myId = myId;
  }

  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getOrientation() {
    return orientation;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public RealmList<MenuInfoDB> getChildren() {
    return children;
  }

  public void setChildren(RealmList<MenuInfoDB> children) {
    this.children = children;
  }

  public String getBagde() {
    return bagde;
  }

  public void setBagde(String bagde) {
    this.bagde = bagde;
  }

  public String getApp() {
    return app;
  }

  public void setApp(String app) {
    this.app = app;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public long getPosition() {
    return position;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  public boolean isEditable() {
    return isEditable;
  }

  public void setEditable(boolean editable) {
    isEditable = editable;
  }

  public boolean isAdded() {
    return isAdded;
  }

  public void setAdded(boolean added) {
    isAdded = added;
  }
}
