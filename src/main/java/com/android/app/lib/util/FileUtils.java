/*
 * Builds paths under primary external storage and creates directories there. App paths sit in a
 * folder named after the package taken from AppUtils.
 */
package com.android.app.lib.util;

import android.os.Environment;

import java.io.File;

/**
 * description ：文件工具类
 */
public class FileUtils {

    /**
     * 判断SDCARD是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     *
     * @return boolean
     */
    public static boolean existSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的完整路径
     *
     * @return String
     */
    public static String pathSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    /**
     * 在SD卡上创建目录
     *
     * @param dirs
     * @return boolean
     */
    public static boolean mkdirsSDCard(String dirs) {
        // dirs is appended verbatim, so it must begin with a separator; "/logs" gives
        // <storage>/logs.
        File file = new File(pathSDCard() + dirs);
        if (!file.exists()) {
            return file.mkdirs();
        }
        // An already existing path returns true without checking whether it is a directory.
        return true;
    }

    /**
     * 在程序目录上创建目录
     *
     * @param dirs
     * @return boolean
     */
    public static boolean mkdirsApp(String dirs) {
        return FileUtils.mkdirsSDCard("/" + AppUtils.getPackageName() + dirs);
    }

    /**
     * 获取程序目录
     *
     * @param dirs
     * @return String
     */
    public static String getDirsApp(String dirs) {
        // Returns the same path that mkdirsApp creates without creating it; dirs "/img" gives
        // <storage>/<package>/img.
        return FileUtils.pathSDCard() + "/" + AppUtils.getPackageName() + dirs;
    }
}
