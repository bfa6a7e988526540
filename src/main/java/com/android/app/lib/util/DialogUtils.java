/*
 * Shows toasts and Material dialogs on the activity held by AppUtils and keeps at most one tracked
 * dialog in a static field. Every show method except the blocking custom-view one calls
 * closeDialog first, so opening a dialog dismisses the previous tracked one. The blocking custom
 * view lives in a second field and only closeZDYDialog closes it. Toasts are posted to the UI
 * thread and throttled through lastTime, while dialogs are built and shown on the calling thread.
 * Button callbacks report 0 for the positive button and 1 for the negative one.
 */
package com.android.app.lib.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.app.lib.R;
import com.android.app.lib.listener.OnButtonClickListener;
import com.android.app.lib.listener.OnCancelListener;
import com.android.app.lib.listener.OnMultiChoiceListener;
import com.android.app.lib.listener.OnSingleChoiceListener;

/**
 * description ：Dialog
 */
public class DialogUtils {
    /**
     * Holds the dialog opened by the most recent show method; closeDialog dismisses it and clears
     * the field.
     */
    private static Dialog dialog;

    private static Dialog zdydialog;

    public static void showToast(final String message) {
        // Runs on the calling thread before the toast is posted, so any tracked dialog is already
        // gone when the toast appears.
        DialogUtils.closeDialog();
        AppUtils.refreshUI(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // 1.5 秒内的重复提示不再显示
                if (time - lastTime < 1500) {
                    // lastTime moves even when a toast is suppressed. Calls at 0, 1000 and 2000 ms
                    // therefore show only the first, because each gap of 1000 ms is measured from
                    // the previous call, not from the last toast shown.
                    lastTime = time;
                    return;
                }
                lastTime = time;
                Toast toast = Toast.makeText(AppUtils.getActivity(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // Expects the default toast view to be a ViewGroup whose first child is the
                // message TextView, which is then set to 12sp.
                ViewGroup layout = (ViewGroup) toast.getView();
                TextView textView = (TextView) layout.getChildAt(0);
                textView.setTextSize(12);
                toast.show();
            }
        });
    }

    public static void showProgressDialog(String message) {
        DialogUtils.closeDialog();
        // A null or empty message falls back to the loading string resource.
        if (TextUtils.isEmpty(message)) {
            message = ResourcesUtils.getString(R.string.loading);
        }
        // progress(true, 0) gives an indeterminate spinner, and cancelable(false) stops the back
        // key from closing it, so only closeDialog removes it.
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).content(message).progress(true, 0).cancelable(false).show();
    }

    public static void showProgressDialog() {
        DialogUtils.showProgressDialog(ResourcesUtils.getString(R.string.loading));
    }



    public static void showProgressDialog(String message, boolean cancelable, final OnCancelListener listener) {
        DialogUtils.closeDialog();
        if (TextUtils.isEmpty(message)) {
            message = ResourcesUtils.getString(R.string.loading);
        }
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).content(message).progress(true, 0).cancelable(cancelable).show();
        if (cancelable) {
            // A cancel listener is set only for a cancelable dialog. On cancel, closeDialog runs
            // before the caller's listener, and a null listener is skipped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogUtils.closeDialog();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    public static void showProgressDialog(boolean cancelable, OnCancelListener listener) {
        DialogUtils.showProgressDialog(ResourcesUtils.getString(R.string.loading), cancelable, listener);
    }

    public static void showMultiChoiceDialog(CharSequence[] items, Integer[] indexes, final OnMultiChoiceListener listener) {
        DialogUtils.closeDialog();
        // When items is null or empty nothing is shown, and the previously tracked dialog stays
        // closed.
        if (items != null && items.length > 0) {
            dialog = new MaterialDialog.Builder(AppUtils.getActivity()).items(items).itemsCallbackMultiChoice(indexes, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] indexes, CharSequence[] texts) {
                    if (listener != null) {
                        listener.onSelection(indexes, texts);
                    }
                    // Returning true lets the library accept the selection. The listener receives
                    // the chosen indexes and their texts; indexes passed in as the argument only
                    // preselect items.
                    return true;
                }
            }).positiveText(R.string.confirm).positiveColorRes(R.color.main_color).show();
        }
    }

    public static void showSingleChoiceDialog(CharSequence[] items, final OnSingleChoiceListener listener) {
        DialogUtils.closeDialog();
        if (items != null && items.length > 0) {
            dialog = new MaterialDialog.Builder(AppUtils.getActivity()).items(items).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    if (listener != null) {
                        // which is the zero-based position of the tapped item, and the
                        // CharSequence is converted to a String for the listener.
                        listener.onSelection(which, text.toString());
                    }
                }
            }).show();
        }
    }

    /**
     * The positive button uses the confirm string and reports 0; the negative button uses the
     * cancel string and reports 1. No cancel listener is set, so closing the dialog in any other
     * way calls nothing.
     */
    public static void showInfoDialog(String message, final OnButtonClickListener listener) {
        DialogUtils.closeDialog();
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).content(message).positiveColorRes(R.color.main_color).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        }).negativeColorRes(R.color.main_color).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(1);
                }
            }
        }).show();
    }

    /**
     * Same two-button flow as the variant above, with caller-supplied button texts; ok reports 0
     * and off reports 1.
     */
    public static void showInfoDialog(String message, String ok, String off, final OnButtonClickListener listener) {
        DialogUtils.closeDialog();
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).content(message).positiveColorRes(R.color.main_color).positiveText(ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        }).negativeColorRes(R.color.main_color).negativeText(off).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(1);
                }
            }
        }).show();
    }

    public static void showConfirmDialog(String message, final OnButtonClickListener listener, boolean... cancelable) {
        DialogUtils.closeDialog();
        int text=R.string.confirm;
        boolean isCancelable = true;
        // Passing any flag both sets cancelability and switches the button text from confirm to
        // know. showConfirmDialog(msg, l, false) shows a know button that back and outside taps
        // cannot dismiss. Leaving the flag out gives a confirm button on a dismissible dialog.
        if (cancelable!=null && cancelable.length>0){
            isCancelable = cancelable[0];
            text=R.string.know;
        }
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).content(message).positiveText(text).positiveColorRes(R.color.main_color).cancelable(isCancelable).canceledOnTouchOutside(isCancelable).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        }).show();
    }

    public static void showCustomDialog(View view, final OnButtonClickListener listener) {
        DialogUtils.closeDialog();
        // The true argument wraps the view in a scroll view. The single confirm button reports 0.
        dialog = new MaterialDialog.Builder(AppUtils.getActivity()).customView(view, true).positiveText(R.string.confirm).positiveColorRes(R.color.main_color).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        }).show();
    }

    /**
     * Stored in zdydialog in place of the one shown before, and does not close the tracked dialog,
     * so both can be open; the user cannot dismiss it, only closeZDYDialog() can.
     */
    public static void showCustomDialog(View view) {
        DialogUtils.closeZDYDialog();
        zdydialog = new MaterialDialog.Builder(AppUtils.getActivity()).customView(view, true).canceledOnTouchOutside(false).cancelable(false).show();
    }

    /**
     * Does nothing when no dialog is tracked or it is already hidden. In the hidden case the
     * reference stays until the next show overwrites it.
     */
    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void closeZDYDialog() {
        if (zdydialog != null && zdydialog.isShowing()) {
            zdydialog.dismiss();
            zdydialog = null;
        }
    }

    /**
     * Time of the last toast request in milliseconds, read and written only inside the runnable
     * posted to the UI thread.
     */
    private static long lastTime = 0;
}
