/*
 * Lets the driver start driving navigation to a target point in one of two map apps, chosen by
 * package name. Coordinates arrive through setArguments, and the address labels and a context
 * through setters; all are read only when a button is tapped, so they must be set before then.
 * onCreateView hides the button of each map app that Utils.isInstallByread does not report, and
 * shows a hint when both are hidden. onClick rejects zero coordinates, builds an app-specific
 * intent, starts it and closes the dialog after every choice.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {

    private Button useBaidu, useGaode, cancel;

    private TextView no_nav;

    private double myLat;
    private double myLng;
    private double targetLat;
    private double targetLng;
    private String myAddr;
    private String toPlace;

    public Context context;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the window is given no title and a
        // transparent background so only the layout's own shape shows.
        View view = inflater.inflate(R.layout.select_nav_dialog, null);
        useBaidu = (Button) view.findViewById(R.id.use_baidu_nav);
        useGaode = (Button) view.findViewById(R.id.use_gaode_nav);
        cancel = (Button) view.findViewById(R.id.cancel_nav);
        no_nav = (TextView) view.findViewById(R.id.no_nav);

        useBaidu.setOnClickListener(this);
        useGaode.setOnClickListener(this);
        cancel.setOnClickListener(this);

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each app is checked by package name; a button is hidden rather than disabled, so it
        // takes no space.
        if (!Utils.isInstallByread("com.baidu.BaiduMap")) {
            useBaidu.setVisibility(View.GONE);
        }

        if (!Utils.isInstallByread("com.autonavi.minimap")) {
            useGaode.setVisibility(View.GONE);
        }

        // The hint only appears when both checks failed; with one app present, that single button
        // is offered.
        if (useBaidu.getVisibility() == View.GONE && useGaode.getVisibility() == View.GONE) {
            no_nav.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing key reads as 0, and onClick treats a 0 latitude or longitude as "no position",
        // so absent arguments end in a toast instead of a launch.
        myLat = args.getDouble("myLat", 0);
        myLng = args.getDouble("myLng", 0);
        targetLat = args.getDouble("endLat", 0);
        targetLng = args.getDouble("endLng", 0);
    }


    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_baidu_nav:
                // The start point is checked before the end point, so when both are missing only
                // the start message is shown.
                if (myLat == 0 || myLng ==0){
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_start));
                    dismiss();
                    return;
                }
                if (targetLat == 0 || targetLng == 0){
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_end));
                    dismiss();
                    return;
                }
                try {
                    // The URI's "#Intent;...;end" fragment is parsed by Intent.getIntent into an
                    // intent bound to the Baidu package; origin and destination each carry
                    // coordinates and a name label, with driving mode and the app name as source.
                    Intent intent = Intent.getIntent(
                            "intent://map/direction?origin=latlng:" + myLat + "," +myLng
                                    + "|name:" + myAddr
                                    + "&destination=latlng:" + targetLat + "," + targetLng
                                    + "|name:" + toPlace + "&mode=driving&src=" + getResources().getString(R.string.app_name)
                                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

                    startActivity(intent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity handles the intent, for example when the app was
                    // removed after the dialog opened.
                    ToastUtil.showMessage(context, context.getString(R.string.launch_baidu_failed));
                }
                dismiss();
                break;
            case R.id.use_gaode_nav:
                if (myLat == 0 || myLng ==0){
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_start));
                    dismiss();
                    return;
                }
                if (targetLat == 0 || targetLng == 0){
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_end));
                    dismiss();
                    return;
                }
                // Only the target is converted through Utils.bd_decrypt, and the URI reads index 0
                // as lat and index 1 as lon; this app's URI carries no start point.
                double[] wcj = Utils.bd_decrypt(targetLat, targetLng);
                Intent intentGD = new Intent();
                intentGD.setPackage("com.autonavi.minimap");
                intentGD.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("androidamap://navi?sourceApplication=" +
                        getResources().getString(R.string.app_name) + "&lat=" + wcj[0] + "&lon=" + wcj[1]
                        + "&dev=0&style=2");
                intentGD.setData(uri);

                // Here only a failed launch is caught, since Uri.parse throws no checked
                // exception.
                try {
                    startActivity(intentGD);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showMessage(context, context.getString(R.string.launch_gaode_failed));
                }
                dismiss();
                break;
            case R.id.cancel_nav:
                dismiss();
                break;
        }
    }
}
