/*
 * Loads paged notices into the Notice fragment's adapter, stores each notice locally and handles
 * taps on the list. onRefresh and onLoadMore set the shared page index and call
 * loadDataFromNetwork, which posts to queryNotice. The response replaces or appends items
 * according to the server's first flag. A tap reports the notice as read to readNotice and opens
 * it in WebBrowserActivity; the local read flag is set only when the server confirms. Transport
 * failures roll the page index back, while a non-zero code leaves it as is.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.namaodaijia.fragment.Notice;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.model.NoticePageResult;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通知列表的Presenter层
 */
public class NoticePresenter implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Page number sent as "page", starting at 0; onLoadMore increments it before the request goes
     * out.
     */
    private int index = 0;
    private FragmentActivity activity;
    private HttpAsyncExecutor asyncExecutor;
    private Notice notice;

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
        index++;
        loadDataFromNetwork();
    }

    private void loadDataFromNetwork() {
        Long driverId = DriverApp.getInstance().getDriverId();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("page", String.valueOf(index));
        paramMap.put("limit", String.valueOf(10));
        // The token is computed before the token key is added, so it is put last.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV3("queryNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                notice.listView.stopLoadMore();
                notice.listView.stopRefresh();
                // Parsing happens only for code 0 with data that is not JSON null. Otherwise the
                // spinners are already stopped, the index keeps its advanced value and no message
                // is shown.
                if (result.code == 0 && !result.data.toString().equals("null") && !result.data.isJsonNull()) {
                    NoticePageResult noticePageResult = GsonProvider.getInstance().fromJson(result.data, NoticePageResult.class);
                    // 这里的通知对象可能为null
                    final List<NoticeInfo> notices = noticePageResult.content;
                    if (notices != null) {
                        // 将通知存到本地数据库中
                        for (NoticeInfo noticeModel : notices) {
                            // Every received notice is saved locally before display; readNotice's
                            // success handler later looks it up there by id.
                            noticeModel.saveOrUpdate();
                        }
                        // The first page replaces the adapter's items and later pages are
                        // appended; a null content list leaves the adapter untouched.
                        if (noticePageResult.first) {
                            notice.adapter.setNoticeInfos(notices);
                        } else {
                            notice.adapter.addNoticeInfos(notices);
                        }
                        notice.adapter.notifyDataSetChanged();
                    }
                    // The last flag is applied even when content was null, so load-more can still
                    // be switched off.
                    if (noticePageResult.last) {
                        notice.listView.setPullLoadEnable(false);
                    } else {
                        notice.listView.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Undo onLoadMore's increment; e.g. 2 falls back to 1, so the next load-more
                // requests page 2 again.
                if (index > 0) {
                    index--;
                }
                notice.listView.stopLoadMore();
                notice.listView.stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the clicked AdapterView's adapter, and the cast requires that
        // adapter to return NoticeInfo objects.
        final NoticeInfo noticeInfo = (NoticeInfo) parent.getAdapter().getItem(position);
        // The read report runs asynchronously and the page opens straight after, whatever that
        // report's outcome.
        uploadReadedNotice(noticeInfo.id);
        Intent noticeIntent = new Intent(activity, WebBrowserActivity.class);
        noticeIntent.putExtra("title", "通知");
        // The page URL is the v1 viewNotice path with the notice id appended, e.g. viewNotice/42.
        noticeIntent.putExtra("url", App.me().getApiV1("viewNotice/" + noticeInfo.id)
        );
        activity.startActivity(noticeIntent);
    }

    // 更新通知的已读状态
    private void uploadReadedNotice(final long noticeId) {
        long driverId = DriverApp.getInstance().getDriverId();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("noticeId", String.valueOf(noticeId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV3("readNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                // The stored notice is marked read only after the server returns code 0; if no
                // local record has that id, nothing is updated.
                if (result != null && result.code == 0) {
                    if (result.code == 0) {
                        // 本地更新为已读
                        NoticeInfo noticeInfo = NoticeInfo.findByID(noticeId);
                        if (noticeInfo != null) {
                            noticeInfo.hasRead = true;
                            noticeInfo.update();
                        }
                    }
                }
            }

            // Failures are ignored, so the notice stays unread locally and the report is not
            // retried.
            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }
}
