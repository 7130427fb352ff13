/*
 * Shows the drivers on the same order as a given order id in a pull-to-refresh list. onCreate
 * binds the views and reads orderId before calling onInitView, because onInitView sets up the
 * refresh layout and the adapter and then starts the first load with that id. The first load and
 * every later pull both go through loadSameOrder. loadSameOrder turns each element of the reply's
 * JSON array into a SameOrderBean, hands the list to DriverAdapter, and switches between the list
 * and the empty-state text. The spinner is switched on before each request and off when data
 * arrives or the request fails.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.DriverAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.SameOrderBean;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SameOrderDriverActivity extends BaseActivity {


    @Bind(R.id.driver_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.driver_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.no_same_order)
    TextView noSameOrder;

    private LinearLayoutManager linearLayoutManager;
    private DriverAdapter adapter;
    private Long orderId;

    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        swipeRefreshLayout.setRefreshing(true);
        loadSameOrder(orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_order_driver);
        ButterKnife.bind(this);
        setStateBar();
        // Falls back to 0 when the Intent carries no orderId. The value is autoboxed into the Long
        // field.
        orderId=getIntent().getLongExtra("orderId",0);
        onInitView();
    }

    private void initRecyclerView() {
        List<String> list = new ArrayList<String>();
        for (int i=0;i<20;i++){
            list.add("");
        }
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; loadSameOrder fills it through setData once the server
        // replies.
        adapter=new DriverAdapter(this);
        //设置adapter
        recyclerView.setAdapter(adapter);

        adapter.setOnClickPhoneListener(new DriverAdapter.OnClickPhoneListener() {
            @Override
            public void onClickPhone(View view, int position) {
                // The phone click only shows a toast made of the call text followed by the row
                // index. For example, tapping the third row appends 2.
                Toast.makeText(SameOrderDriverActivity.this,getString(R.string.call)+position, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void setRefreshLayout(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                loadSameOrder(orderId);
            }
        });
        // The spinner starts at the top and comes to rest 24dp lower. applyDimension turns that
        // into pixels using the screen density, so at density 2.0 the end offset is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

    }

    private void loadSameOrder(Long orderId){
        final ApiService api = RetrofitUtils.createApi(ApiService.class);
        // The token is read from the app singleton on every call, so each refresh uses whatever
        // driver info is current at that moment.
        final String employToken= DriverApp.getInstance().getDriverInfo().employToken;
        api.sameOrderEmploys(employToken,orderId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if(response.code()!=200){
                    onFailure(null,null);
                }else {
                    final NormalBody body=response.body();
                    // Code 0 is the only case that fills the list. data must then be a JSON array,
                    // and Gson maps each element to a SameOrderBean.
                    if (body.code==0){
                        JsonArray ja = body.data.getAsJsonArray();
                        List<SameOrderBean> beans=new ArrayList<>();
                        Gson gson=new Gson();
                        for (JsonElement je:ja){
                            SameOrderBean bean=gson.fromJson(je,SameOrderBean.class);
                            beans.add(bean);
                        }
                        adapter.setData(beans);
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty array hides the list and shows the noSameOrder text. Any
                        // non-empty array does the reverse, so the two views are never shown
                        // together by this code.
                        if(beans.size()==0){
                            noSameOrder.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            noSameOrder.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // For any non-zero code the adapter keeps the drivers from the previous
                        // successful load, and only a message is shown.
                        ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this,body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Stops the spinner here because a failed request never reaches the success branch
                // that would otherwise stop it.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this, -100));
            }
        });
    }

}
