/*
 * Drives a paged notice list. Pull-to-refresh and load-more both post a signed queryNotice request
 * for ten notices at the current page index. The async handler merges the results into the local
 * notice store, then fills or extends the fragment's adapter. The shared index field is the only
 * paging state: it moves before a request is sent and is stepped back on failure. Tapping a row
 * marks that notice read locally and opens it in the in-app web browser.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.emdaijia.fragment.Notice;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.model.NoticePageResult;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

public class NoticePresenter implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private FragmentActivity activity;
    private HttpAsyncExecutor asyncExecutor;
    private Notice notice;
    /**
     * Zero-based page number, kept across requests so each load-more asks for the page after the
     * last one requested.
     */
    private int index = 0;

    public NoticePresenter(FragmentActivity activity, Notice notice) {
        this.activity = activity;
        this.notice = notice;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    @Override
    public void onRefresh() {
        index = 0;
        loadDataFromNetwork();

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the handler sees the new page. onFailure steps it
        // back, so after a failed load of page 1 the index returns to 0 and the next load-more
        // asks for page 1 again.
        index++;
        loadDataFromNetwork();
    }

    private void loadDataFromNetwork() {
        final Long driverId = DriverApp.getInstance().getDriverId();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverID", String.valueOf(driverId));
        params.put("page", String.valueOf(index));
        params.put("limit", String.valueOf(10));
        // The token is computed from the params inserted so far, in insertion order, so it covers
        // every field except itself.
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        Request request = new Request(App.me().getApiV1("queryNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                // Both loading indicators are stopped whatever the result code, since the same
                // handler serves refresh and load-more.
                notice.listView.stopLoadMore();
                notice.listView.stopRefresh();

                if (result.code == 0) {
                    NoticePageResult nr = GsonProvider.getInstance().fromJson(result.data, NoticePageResult.class);
                    List<NoticeInfo> noticeInfos = nr.content;
                    if (noticeInfos != null) {
                        for (NoticeInfo noticeModel : noticeInfos) {
                            // Looks up the local copy by notice id and driver. A new notice is
                            // stored with the driver id attached. A known one takes the local
                            // isRead flag before updating, so read marks survive a refresh that
                            // returns the same notice.
                            NoticeInfo noticeInfo = NoticeInfo.findOne(noticeModel.id, driverId);
                            if (noticeInfo == null) {
                                noticeModel.driverId = driverId;
                                noticeModel.save();
                            }else {
                                noticeModel.isRead = noticeInfo.isRead;
                                noticeModel.update();
                            }
                        }

                        // first marks the first page, which replaces the adapter's list; later
                        // pages are appended.
                        if (nr.first) {
                            notice.adapter.setNoticeInfos(noticeInfos);
                        } else {
                            notice.adapter.addNoticeInfos(noticeInfos);
                        }
                        notice.adapter.notifyDataSetChanged();
                    }

                    // This is checked even when content is null. A last page turns pull-up loading
                    // off, and a later non-last page turns it back on.
                    if (nr.last) {
                        notice.listView.setPullLoadEnable(false);
                    } else {
                        notice.listView.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Guarded so a failed refresh at page 0 never drives the index negative.
                if (index > 0) {
                    index--;
                }
                notice.listView.stopLoadMore();
                notice.listView.stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The item comes from the view's adapter, so the cast requires that adapter to hold
        // NoticeInfo rows.
        NoticeInfo noticeInfo = (NoticeInfo) listView.getAdapter().getItem(position);
        // Marked read and saved with the current driver id before leaving, so the next merge in
        // loadDataFromNetwork keeps it read.
        noticeInfo.isRead = true;
        noticeInfo.driverId = DriverApp.getInstance().getDriverId();
        noticeInfo.update();
        Intent it = new Intent(activity, WebBrowserActivity.class);
        it.putExtra("title", "通知");
        // The viewNotice path carries the notice id, and the browser screen receives it along with
        // a fixed title.
        String url = App.me().getApiV1("viewNotice/" + noticeInfo.id);
        it.putExtra("url", url);
        activity.startActivity(it);
    }
}
