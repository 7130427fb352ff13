/*
 * A read-only dialog that shows a passenger's details from a CompleteTaskInfo. The object arrives
 * through setArguments under the key "completeTaskInfo", so setArguments has to be called before
 * the dialog is shown. onCreateView finds the text views, removes the title and background, fills
 * in name, type, companies, the virtual amount and whether overdraw is allowed, and makes the
 * close icon dismiss the dialog.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.CompleteTaskInfo;

public class CusDetailDialog extends DialogFragment {
    private TextView cus_name;
    private TextView cus_type;
    private TextView cus_company;
    private TextView order_company;
    private TextView cus_virtual;
    private TextView sign_order;
    private ImageView dialog_dismiss;
    private CompleteTaskInfo completeTaskInfo;
    private Context mContext = DriverApp.getInstance();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        View view = inflater.inflate(R.layout.customer_detail_dialog,
                null);
        cus_name = (TextView) view.findViewById(R.id.cus_name);
        cus_type = (TextView) view.findViewById(R.id.cus_type);
        cus_company = (TextView) view.findViewById(R.id.cus_company);
        order_company = (TextView) view.findViewById(R.id.order_company);
        cus_virtual = (TextView) view.findViewById(R.id.cus_virtual);
        sign_order = (TextView) view.findViewById(R.id.sign_order);
        dialog_dismiss = (ImageView) view.findViewById(R.id.dialog_dismiss);
        // 去除Dialog头部空白区域
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 填充数据
        cus_name.setText(completeTaskInfo.passengerName);
        cus_type.setText(completeTaskInfo.passengerType);
        cus_company.setText(completeTaskInfo.passengerCompanyName);
        order_company.setText(completeTaskInfo.orderCompanyName);
        // Appends the yuan string to the virtual amount, so 50 shows as 50 followed by that
        // suffix.
        cus_virtual.setText(completeTaskInfo.virtual + getResources().getString(R.string.yuan));
        // The overdraw flag chooses between the can and can_not strings.
        sign_order.setText(completeTaskInfo.overdraw ? getResources().getString(R.string.can)
                : getResources().getString(R.string.can_not));
        // 退出dialog
        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Reads the object as soon as the arguments are set, so it is ready before onCreateView
        // runs. A bundle without this key leaves completeTaskInfo null.
        completeTaskInfo = (CompleteTaskInfo) bundle.getSerializable("completeTaskInfo");
    }
}
