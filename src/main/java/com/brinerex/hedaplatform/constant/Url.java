package com.brinerex.hedaplatform.constant;

/**
 * 请求路径
 */
public class Url {
    // 基础路径
    private static final String BASE_URL = "/hd/app/yunjiliang/v2.0";
    // 认证路径
    private static final String AUTH = "/hd/app/midway/base/auth/v2.0";
    // 上传文件
    public static final String UPLOAD = "/hd/app/midway/base/resauth/v2.0/file/upload.json";
    // 修改个人头像
    public static final String USER_MODIFY = AUTH + "/user/modify_avatar.json";
    // 修改密码
    public static final String MODIFY_PWD = AUTH + "/user/modify_pwd.json";

    // 验证码
    public static final String CODE = "/hd/app/yunjiliang/v2.0/verify/code.json";
    // 忘记密码
    public static final String FORGOT_PWD = "/hd/app/yunjiliang/v2.0/user/forgot_pwd.json";
    // 登录
    public static final String LOGIN = "/hd/app/yunjiliang/v2.0/user/login.json";
    // 资源认证路径
    private static final String RESAUTH = "/hd/app/midway/base/resauth/v2.0";
    // 二维码
    public static final String QRCODE = RESAUTH + "/file/qrcode.json";
    // 获取二维码
    public static final String GETQRCODE = RESAUTH + "/file/getqrcode.json";
    // 用户信息
    public static final String USER_INFO = BASE_URL + "/user/info.json";
    // 系统公告
    public static final String HOME_AD = BASE_URL + "/sys/home_ad.json";
    // 获取启动广告
    public static final String SPLASH_AD = BASE_URL + "/index/splash_ad.json";
    // 菜单
    public static final String MENU = "/hd/app/yunjiliang/v2.0/sys/menus.json";
    //退出登录
    public static final String LOGOUT = "/hd/app/yunjiliang/v2.0/user/logout.json";
    // 版本更新
    public static final String UPDATE = "/hd/app/yunjiliang/v2.0/appsys/update.json";
    // 通讯录
    public static final String MAIL_LIST = AUTH + "/index/maillist.json";

}
