/*
 * Builds a dialog anchored to the bottom of the screen from a vertical white LinearLayout of
 * centred text rows. addOption appends a row whose click dismisses the dialog and then calls the
 * listener. create appends a red 取消 (cancel) row, sets the layout as content, pins the window to
 * the bottom at full width and returns the dialog. The constructor is private, so the Builder is
 * the only way to get one.
 */
package com.brinerex.hedaplatform.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinerex.hedaplatform.util.UIUtils;

/**
 * A sheet of options at the bottom of the screen, with 取消 under them.
 */
public class IosBottomDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick();
    }

    private IosBottomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final LinearLayout options;
        private IosBottomDialog dialog;

        public Builder(Context context) {
            this.context = context;
            options = new LinearLayout(context);
            options.setOrientation(LinearLayout.VERTICAL);
            options.setBackgroundColor(Color.WHITE);
        }

        public Builder addOption(String text, int color, final OnOptionClickListener listener) {
            options.addView(option(text, color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned only in create, so this handler depends on create having
                    // run before any row can be tapped. Dismissing first means the listener runs
                    // with the sheet already closed.
                    dialog.dismiss();
                    listener.onOptionClick();
                }
            }));
            return this;
        }

        public IosBottomDialog create() {
            dialog = new IosBottomDialog(context);
            // The cancel row is added when create runs, so it comes after every option added
            // before that call.
            options.addView(option("取消", Color.RED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }));
            dialog.setContentView(options);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView option(String text, int color, View.OnClickListener listener) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(17);
            view.setGravity(Gravity.CENTER);
            // Minimum row height is 50 dp converted to pixels.
            view.setMinHeight(UIUtils.dp2px(50).intValue());
            view.setOnClickListener(listener);
            return view;
        }
    }
}
