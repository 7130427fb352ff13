package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * 输入备注(拒单原因)的对话框
 */
public class InputRemarkDialog extends Dialog {

    public InputRemarkDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public String getEditStr() {
            return editText == null ? "" : editText.getText().toString();
        }

        public InputRemarkDialog create() {
            final InputRemarkDialog dialog = new InputRemarkDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.input_remark_dialog, null);
            editText = (EditText) view.findViewById(R.id.remark_edit);
            Button ok = (Button) view.findViewById(R.id.remark_ok);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
