/*
 * Helpers that find views in the current activity, switch visibility, work out heights from the
 * screen width, and style part of a TextView's text.
 */
package com.android.app.lib.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {
    /**
     * The type parameter named View hides android.view.View, so the result is an unchecked cast to
     * whatever type the caller assigns it to.
     */
    public static <View> View getView(int id) {
        return (View) AppUtils.getActivity().findViewById(id);
    }

    public static void gone(android.view.View v) {
        v.setVisibility(android.view.View.GONE);
    }

    public static void visible(android.view.View v) {
        v.setVisibility(android.view.View.VISIBLE);
    }

    public static void invisible(android.view.View v) {
        v.setVisibility(android.view.View.INVISIBLE);
    }

    /**
     * 16:9
     */
    public static float height_16To9() {
        // On a 1080-pixel-wide screen this gives 607.5.
        return ResourcesUtils.widthPixels() * 9f / 16;
    }

    /**
     * 宽:高  =  3:1
     */
    public static float height_3To1() {
        return ResourcesUtils.widthPixels() / 3f;
    }

    /**
     * 黄金分割比例
     */
    public static double height_golden() {
        // (√5−1)/2 is about 0.618, so a width of 1080 pixels gives about 667.5.
        return (Math.sqrt(5) - 1) / 2 * ResourcesUtils.widthPixels();
    }

    public static String getTextTrim(EditText target) {
        String ret = "";
        if (target == null)
            return ret;

        ret = target.getText().toString().trim();

        return ret;
    }

    /**
     * 设置字体局部颜色，字符串拼接的方式
     */
    public static void setTextColor(TextView tv, String patternBefore, String patternMiddle, String patternMiddleColor, String patternAfter) {
        if (tv == null)
            return;

        StringBuilder sbText = new StringBuilder();
        if (!TextUtils.isEmpty(patternBefore))
            sbText.append(patternBefore);

        if (!TextUtils.isEmpty(patternMiddle)) {
            if (TextUtils.isEmpty(patternMiddleColor))
                sbText.append(patternMiddle);
            else {
                // The colour goes unquoted into a font tag, and Html.fromHtml parses the whole
                // joined text, so markup in any part is interpreted.
                sbText.append("<font color=" + patternMiddleColor + ">" + patternMiddle + "</font>");
            }
        }

        if (!TextUtils.isEmpty(patternAfter))
            sbText.append(patternAfter);

        tv.setText(Html.fromHtml(sbText.toString()));
    }

    /**
     * 局部大小，span的方式
     */
    public static void setTextSizeSpan(TextView tv, int patternMiddleSize, String... pattern) {
        // Exactly three parts are needed: before, middle and after. Only the middle part gets the
        // size, in dp because the span's second argument is true.
        if (tv == null || pattern == null || pattern.length != 3)
            return;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (String s : pattern) {
            if (!TextUtils.isEmpty(s))
                stringBuilder.append(s);
        }
        // An empty first part starts the span at 0; otherwise ("Total ", "42", " kg") spans
        // characters 6 to 8.
        if (TextUtils.isEmpty(pattern[0])) {
            stringBuilder.setSpan(new AbsoluteSizeSpan(patternMiddleSize, true), 0, pattern[1].length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(new AbsoluteSizeSpan(patternMiddleSize, true),
                    pattern[0].length(), pattern[0].length() + pattern[1].length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv.setText(stringBuilder);
    }
}
