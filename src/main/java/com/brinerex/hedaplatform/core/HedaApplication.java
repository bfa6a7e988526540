/*
 * Application subclass that runs startup setup and keeps one shared AMap location client. onCreate
 * publishes itself as the static instance and stores the build's server address in preferences. It
 * then initialises xUtils, Rong Cloud, Realm (with a migration tied to the app's versionCode) and
 * Umeng analytics. Location calls need a fixed order: setLocationOption creates the client, then
 * listeners are attached and startLocation runs. stopLocation destroys the client, so
 * setLocationOption must run again before the next start.
 */
package com.brinerex.hedaplatform.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.app.lib.constant.Global;
import com.android.app.lib.core.BaseApplication;
import com.brinerex.hedaplatform.BuildConfig;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.xutils.x;

public class HedaApplication extends BaseApplication implements RongIMClient.OnReceiveMessageListener {

    /**
     * Null until setLocationOption creates it, and null again after stopLocation destroys it; the
     * listener and start methods do nothing while it is null.
     */
    public AMapLocationClient locationClient = null;

    private static HedaApplication instance;

    public static HedaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns null only before onCreate; the next write replaces any
        // stored server address with the build's SERVER value on each launch.
        instance = this;
        // 服务器地址，每个请求都从 serverAddress 读取
        getSharedPreferences(Global.class.getName(), MODE_PRIVATE).edit().putString(PreferenceKey.SERVER_ADDRESS, BuildConfig.SERVER).apply();
        // XUtils3
        x.Ext.init(this);
        // 融云
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(this);
        // A failed package lookup jumps to the catch, which skips both the Realm and the Umeng
        // setup, since both sit inside this try.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Realm
            Realm.init(this);
            // The schema version equals versionCode, so opening an older database after an update
            // with a higher versionCode makes Realm run the migration below.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name(getPackageName() + ".realm")
                    .migration(migration)
                    .schemaVersion(packageInfo.versionCode)
                    .build();
            Realm.setDefaultConfiguration(config);
            //友盟
            String appkey = "YOUR_UMENG_APPKEY";
            String channel = "Umeng";
            String pushSecret = null;
            UMConfigure.init(this, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);//友盟统计SDK
            UMConfigure.setLogEnabled(true);
            UMConfigure.setEncryptEnabled(true);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);     //设置普通业务类型
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 数据库升级
    private RealmMigration migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            Log.e("RealmMigration", oldVersion + "--" + newVersion);
            RealmSchema schema = realm.getSchema();
            // Only a database at schema version 100 is changed; any other older version passes
            // through with no schema edits.
            if (oldVersion == 100) {
                RealmObjectSchema menuInfoSchema = schema.get("MenuInfoDB");
                if (menuInfoSchema != null) {
                    // 增加 String code;
                    if (!menuInfoSchema.hasField("code"))
                        menuInfoSchema.addField("code", String.class);
                    // 删除 _id 的索引
                    if (menuInfoSchema.hasIndex("_id")) {
                        menuInfoSchema.removeIndex("_id");
                    }
                    // 增加 String myId，由 _id 和 token 拼接，作为新主键
                    if (!menuInfoSchema.hasField("myId")) {
                        // Each existing row gets myId as _id followed by token, e.g. _id "m7" and
                        // token "abc" give "m7abc", so one menu item stored under two tokens gets
                        // two distinct keys.
                        menuInfoSchema.addField("myId", String.class);
                        menuInfoSchema.transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("myId", obj.getString("_id") + obj.getString("token"));
                            }

                        });
                        // The primary key moves from _id to myId only when _id holds it now; the
                        // transform above has already filled myId before it becomes the key.
                        if (menuInfoSchema.hasPrimaryKey() && menuInfoSchema.isPrimaryKey("_id")) {
                            menuInfoSchema.removePrimaryKey();
                            menuInfoSchema.addPrimaryKey("myId");
                        }
                    }

                }
            }
        }
    };

    /**
     * mark true asks for one single fix, and false for repeated fixes every 5000 ms; a second call
     * reuses the existing client and only replaces its options.
     */
    public void setLocationOption(boolean mark) {
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
        }
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        if (mark) {
            //获取一次定位结果：
            locationOption.setOnceLocation(true);
        } else {
            //设置定位间隔,单位毫秒
            locationOption.setInterval(5000);
        }
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        //开启传感器
        locationOption.setSensorEnable(true);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 设置定位结果侦听器
     *
     * @param listener
     */
    public void setLocationListener(AMapLocationListener listener) {
        if (locationClient != null) {
            locationClient.setLocationListener(listener);
        }
    }

    /**
     * 注销定位结果侦听器
     *
     * @param listener
     */
    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops and then destroys the client and sets it to null, so a later startLocation does
        // nothing until setLocationOption builds a new one; a client that was never started is
        // left as it is.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
            // 销毁定位客户端
            if (locationClient != null) {
                locationClient.onDestroy();
                locationClient = null;
            }
        }
    }

    // 融云消息
    @Override
    public boolean onReceived(Message message, int left) {
        // Returns false for every incoming Rong Cloud message without acting on it.
        return false;
    }
}
