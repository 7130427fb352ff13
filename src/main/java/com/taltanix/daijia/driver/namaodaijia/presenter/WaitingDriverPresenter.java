/*
 * Runs the driver's pickup screen. Each trip action (go to pick, passenger on board, complete)
 * shows a loading message and sends the driver's employ token and the item id through Retrofit. A
 * zero result code then calls onRefresh, which fetches the work-car list again and passes it to
 * the view. A non-200 reply, a transport failure or a nonzero code ends in a toast, and -100 is
 * the code used for the first two. Responses arrive later through enqueue callbacks, so the view
 * must still accept calls when they return.
 */
package com.taltanix.daijia.driver.namaodaijia.presenter;

import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.IWaitingDriverView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitingDriverPresenter {
    private Context mContext;
    private IWaitingDriverView view;

    /**
     * Calls view.initView() straight away, so the view must be ready to build its widgets before
     * this constructor is called.
     */
    public WaitingDriverPresenter(final IWaitingDriverView view, final Context mContext) {
        this.view = view;
        this.mContext = mContext;

        view.initView();
    }

    /**
     * Tells the server the driver is going to pick up the item, using info.id with the driver's
     * employ token.
     */
    public void gotoPick(final WorkcarItemInfo info) {
        view.showLoading(mContext.getResources().getString(R.string.wait));
        RetrofitUtils.createApi(ApiService.class).goPick(DriverApp.getInstance().getDriverInfo().employToken,
                info.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();
                // Any status other than 200 reuses this callback's own onFailure with null
                // arguments, which ignores them, so the loading message is hidden and the -100
                // toast is shown.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();

                    // A zero code counts as success. Any other code is turned into a message by
                    // RetrofitUtils.codeString and shown as a toast.
                    if (body.code == 0) {
                        // The item is not changed in place. After a successful action the whole
                        // list is fetched again, so the screen shows the server's state.
                        onRefresh();
                    } else {
                        ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, -100));
            }
        });
    }

    /**
     * Same request and reply flow as gotoPick, but it reports that the passenger has got on.
     */
    public void driverGetOn(final WorkcarItemInfo info) {
        view.showLoading(mContext.getResources().getString(R.string.wait));
        RetrofitUtils.createApi(ApiService.class).driverGetOn(
                DriverApp.getInstance().getDriverInfo().employToken, info.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        onRefresh();
                    } else {
                        ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, -100));
            }
        });

    }

    /**
     * Same flow as gotoPick, but it marks the pickup as complete.
     */
    public void complete(WorkcarItemInfo info){
        view.showLoading(mContext.getResources().getString(R.string.wait));
        RetrofitUtils.createApi(ApiService.class).completePickup(
                DriverApp.getInstance().getDriverInfo().employToken, info.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        onRefresh();
                    } else {
                        ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, -100));
            }
        });
    }

    public void makePhoneCall(String passengerPhone) {
        Utils.call(mContext,passengerPhone);
    }

    public void startNav(double latitude, double longitude) {
        view.startNav(latitude, longitude);
    }

    /**
     * Shows the refresh indicator and then loads. refresh() loads the same list without showing
     * the indicator.
     */
    public void onRefresh() {
        view.showRefreshing();
        loadDataFromNetwork();
    }

    /**
     * Asks for the driver's current work-car items. The reply data must be a JSON array, and each
     * element becomes one WorkcarItemInfo.
     */
    private void loadDataFromNetwork(){
        RetrofitUtils.createApi(ApiService.class).queryWorkCar(
                DriverApp.getInstance().getDriverInfo().employToken).enqueue(
                new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Clears any loading state as soon as a reply arrives, before the body is
                        // checked.
                        view.hideLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                        } else {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                Gson gson = new Gson();
                                List<WorkcarItemInfo> workcarItemInfoList = new ArrayList<>();
                                JsonArray ja = body.data.getAsJsonArray();
                                // An empty or missing array still reaches showList as an empty
                                // list. For example, data [] gives showList with zero items, so
                                // the view can clear its old rows.
                                if (ja != null && ja.size() != 0) {
                                    for (JsonElement je : ja) {
                                        // Each element is parsed on its own into a
                                        // WorkcarItemInfo, and server order is kept. Three
                                        // elements give a list of three in the same order.
                                        WorkcarItemInfo info = gson.fromJson(je, WorkcarItemInfo.class);
                                        workcarItemInfoList.add(info);
                                    }
                                }
                                view.showList(workcarItemInfoList);

                            } else {
                                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, body.code));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // A transport failure here only shows the -100 toast. The view is not told
                        // to hide anything.
                        ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext, -100));
                    }
                }
        );
    }


    /**
     * Reloads the list with no refresh indicator. Use it when the view already shows its own
     * refresh state.
     */
    public void refresh() {
        loadDataFromNetwork();
    }
}
