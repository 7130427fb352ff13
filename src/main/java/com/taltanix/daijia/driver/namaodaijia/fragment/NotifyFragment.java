/*
 * Lists the driver's notices page by page, fetched through a signed POST to the queryNotice API.
 * Each received notice is stored locally and shown in an XListView. currentPage and totalPage are
 * shared by loadDataFromNetwork, onRefresh and onLoadMore: refresh and resume reset to page 0,
 * while load-more advances the page before requesting. Tapping a notice reports it as read through
 * readNotice, which on success marks the stored copy read and broadcasts a notice-count intent;
 * the tap also opens the notice's URL when it has one. onAttach must run before onCreateView,
 * since it creates the adapter and HTTP executor that the view and the requests use.
 */
package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.NoticeAdapter;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.model.NoticePageResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.List;

public class NotifyFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView listView;
    private NoticeAdapter adapter;

    private HttpAsyncExecutor asyncExecutor;

    private DriverApp mApp;

    /**
     * Zero-based page index, sent as the page parameter.
     */
    private int currentPage = 0;
    private int limit = 10;
    /**
     * Page count from the last successful response; onLoadMore does not advance currentPage past
     * it.
     */
    private int totalPage = 0;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter and executor are created at attach time, ahead of onCreateView, which binds
        // the adapter to the list.
        adapter = new NoticeAdapter(activity);
        mApp = DriverApp.getInstance();


        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(getActivity());
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment, null);
        listView = (XListView) view.findViewById(R.id.notify_list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Pull-up loading starts off and is enabled only after a response says more pages remain.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);

        ((MainActivity)getActivity()).setNotifyNum(true, 0);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, and a first-page response replaces the list
        // contents.
        currentPage = 0;
        loadDataFromNetwork();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
    	MobclickAgent.onPageEnd("MainScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadDataFromNetwork() {
        long driverId = mApp.getDriverId();

        // A LinkedHashMap keeps the parameters in insertion order for TokenUtils.getToken. The
        // token is computed before it is added, so it is not part of its own input.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("page", String.valueOf(currentPage));
        paramMap.put("limit", String.valueOf(limit));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV3("queryNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                // Both indicators stop on any success, including non-zero codes and empty data.
                listView.stopLoadMore();
                listView.stopRefresh();

                if (result.code == 0) {
                    // A JSON null payload, checked both as text and with isJsonNull, leaves the
                    // list unchanged.
                    if (!result.data.toString().equals("null") && !result.data.isJsonNull()) {
                        NoticePageResult noticePageResult = GsonProvider.getInstance().fromJson(result.data, NoticePageResult.class);
                        List<NoticeInfo> notices = noticePageResult.content;

                        totalPage = noticePageResult.totalPages;

                        if (notices != null) {
                            for (NoticeInfo noticeModel : notices) {
                                // Each notice is saved locally so that uploadReadedNotice can
                                // later find it by id and set hasRead.
                                noticeModel.saveOrUpdate();
                            }

                            // The first page replaces the adapter contents and later pages are
                            // appended, so a refresh does not duplicate rows.
                            if (noticePageResult.first) {
                                adapter.setNoticeInfos(notices);
                            } else {
                                adapter.addNoticeInfos(notices);
                            }
                            adapter.notifyDataSetChanged();
                        }


                        // Pull-up loading stays enabled only while the server reports pages after
                        // this one.
                        if (noticePageResult.last) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Failures also stop both indicators before HttpExcept handles the exception.
                listView.stopLoadMore();
                listView.stopRefresh();
                new HttpExcept(getActivity()).handleException(e);
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
        // The page advances only while it is below totalPage. With currentPage 0 and totalPage 3,
        // the request asks for page 1. Once currentPage equals totalPage it stays put, and that
        // page is requested again.
        if (currentPage < totalPage) {
            currentPage++;
        }

        loadDataFromNetwork();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The item is read through the list's own adapter, using the position given to this
        // callback.
        NoticeInfo noticeInfo = (NoticeInfo) listView.getAdapter().getItem(position);

        // The read report is sent for every tapped notice, whether or not it has a URL.
        uploadReadedNotice(noticeInfo.id);

        if (StringUtils.isNotBlank(noticeInfo.url)) {
            Intent noticeIntent = new Intent(getActivity(), WebBrowserActivity.class);
            noticeIntent.putExtra("title", "通知");
            noticeIntent.putExtra("url", noticeInfo.url);
            getActivity().startActivity(noticeIntent);
        }
    }

    private void uploadReadedNotice(final long noticeId) {
        long driverId = mApp.getDriverId();

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("noticeId", String.valueOf(noticeId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        // The application context is taken now because the callback may run after the fragment has
        // left its activity, when getActivity() would return null.
        final Context appContext = getActivity().getApplicationContext();
        Request request = new Request(App.me().getApiV3("readNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                if (result != null && result.code == 0) {
                    if (result.code == 0) {
                        // Only a notice already stored locally is marked read. An unknown id
                        // changes nothing locally, but the broadcast still goes out.
                        NoticeInfo noticeInfo = NoticeInfo.findByID(noticeId);
                        if (noticeInfo != null){
                            noticeInfo.hasRead = true;
                            noticeInfo.update();
                        }

                        // Broadcast with this action so that any registered receiver can update
                        // the new-notice count.
                        Intent newNoticeNumberIntent = new Intent("com.taltanix.daijia.driver.namaodaijia.view.activity.NEW_NOTICE_NUMBER");
                        appContext.sendBroadcast(newNoticeNumberIntent);
                    }
                }
            }

            // A failed upload is ignored: the stored notice stays unread and nothing is shown to
            // the user.
            @Override
            protected void onFailure(HttpException e, Response res) {

            }
        });
    }
}
