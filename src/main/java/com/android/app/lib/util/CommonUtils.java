/*
 * Treats a null collection exactly like an empty one.
 */
package com.android.app.lib.util;

import java.util.Collection;

/**
 * description ：通用工具
 */
public class CommonUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
