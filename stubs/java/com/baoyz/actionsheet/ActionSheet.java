/*
 * Stand-in for the ActionSheet library (com.baoyz.actionsheet), which no registry here serves: a
 * list dialog of the given buttons with a cancel button. See README.md.
 */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The fragment manager is ignored here, while the library shows the sheet as a fragment
     * through it; this stub opens a plain AlertDialog instead.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle;
        private String[] titles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet();
            final boolean[] picked = {false};
            // The buttons come up as an ordinary list dialog, not the library's slide-up sheet, so
            // its styling and animations are absent.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            picked[0] = true;
                            if (listener != null) listener.onOtherButtonClick(sheet, which);
                        }
                    })
                    .setNegativeButton(cancelTitle, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listener != null) listener.onDismiss(sheet, !picked[0]);
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.show();
            return sheet;
        }
    }
}
