/*
 * Holds the string keys under which the login token, user details, location coordinates, server
 * address and Rong Cloud credentials are saved in SharedPreferences; HedaApplication writes
 * SERVER_ADDRESS on every start.
 */
package com.brinerex.hedaplatform.constant;

/**
 * SharedPreferences 保存key
 */
public class PreferenceKey {
    // 用户名
    public static final String USERNAME = "userName";
    // 系统别名
    public static final String SYSTEM_NAME = "systemName";
    // Token
    public static final String TOKEN = "token";
    // 人员Id
    public static final String USER_ID = "userId";
    // 电话
    public static final String MOBILE = "mobile";
    // 存储上一次登录用户的用户名
    public static final String LOGIN_PHONE = "loginPhone";
    // 纬度
    public static final String LATITUDE = "latitude";
    // 经度
    public static final String LONGITUDE = "longitude";
    // 个人头像URL
    public static final String AVATARURL = "avatarUrl";
    // 服务器地址
    public static final String SERVER_ADDRESS = "serverAddress";
    // address
    public static final String ADDRESS = "address";
    // APP
    public static final String APP = "cid";

    /**
     * Key under which user information is stored, kept apart from the separate USERNAME, USER_ID
     * and MOBILE keys.
     */
    public static final String USER_INFO = "userInfo";

    // 是否有新通知
    public static final String TIPS_COUNT = "tipsCount";

    // 融云
    // 融云初始化Token
    public static final String RY_TOKEN = "ry_token";
    // 融云初始化UserId
    public static final String RY_USERID = "RY_userId";

}
