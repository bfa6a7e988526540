package com.android.app.lib.constant;

/**
 * description ：Its class name is the name of the shared preferences file.
 */
public class Global {
}
