package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部选项列表：若干选项加一个取消按钮
 */
public class ActionSheet extends Dialog {
    private boolean cancelled = true;

    private ActionSheet(Context context) {
        super(context);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private Context context;
        private String cancelTitle;
        private String[] otherTitles = new String[0];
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
            otherTitles = titles;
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
            final ActionSheet sheet = new ActionSheet(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < otherTitles.length; i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(otherTitles[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.cancelled = false;
                        sheet.dismiss();
                        if (listener != null) {
                            listener.onOtherButtonClick(sheet, index);
                        }
                    }
                });
                layout.addView(button);
            }
            Button cancel = new Button(context);
            cancel.setText(cancelTitle);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });
            layout.addView(cancel);
            sheet.setContentView(layout);
            sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss(sheet, sheet.cancelled);
                    }
                }
            });
            sheet.show();
            return sheet;
        }
    }
}
