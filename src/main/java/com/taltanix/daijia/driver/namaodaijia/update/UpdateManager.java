/*
 * Asks the server whether a newer build exists and, if the user agrees, downloads the APK through
 * the system DownloadManager. checkUpdate posts a signed request asynchronously. On success it
 * parses the nested JSON, stores version and apkUrl, and calls showNoticeDialog, whose download
 * button calls download(). download() enqueues the file and saves the returned id in App's shared
 * preferences under DOWNLOAD_ID. notShow is an empty hook for subclasses, called when the check
 * fails or no dialog has been created; stopCheck clears the shared context so a late response
 * shows no dialog.
 */
package com.taltanix.daijia.driver.namaodaijia.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.model.UpdateInfoResult;
import com.taltanix.daijia.driver.namaodaijia.model.UpdateResult;
import com.taltanix.daijia.driver.namaodaijia.model.VersionResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.google.gson.Gson;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class UpdateManager {
    /**
     * Preference key under which download() stores the id returned by DownloadManager.enqueue, so
     * the id can be read back later.
     */
    public static final String DOWNLOAD_ID = "APK_DOWNLOAD_ID";
    private DownloadManager downloadManager;
    private HttpAsyncExecutor asyncExecutor;//异步执行器
    private Context mContext;
    /**
     * Set from the server's download URL just before showNoticeDialog; download() parses and
     * enqueues it.
     */
    private String apkUrl;
    private String updateMsg = "有新版本的软件包哦，亲快下载吧~";
    /**
     * Stays null until showNoticeDialog runs; the success callback tests it to decide whether to
     * call notShow. It is never cleared, so once a dialog has been created that test no longer
     * reaches notShow on later checks of the same instance.
     */
    protected Dialog noticeDialog;
    /**
     * Version info from the most recent response that reported an update; protected so subclasses
     * can read it.
     */
    protected VersionResult version;
    /**
     * Only created by non-silent checks; both callbacks dismiss it if it is still showing.
     */
    private ProgressHUD progressHUD;

    private Gson gson = new Gson();

    public UpdateManager(Context context) {
        this.mContext = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 这里使用的是 apache Http实现
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(context);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }


    /**
     * After this, showNoticeDialog returns early, so a response that arrives after the caller has
     * gone shows no dialog.
     */
    public void stopCheck() {
        mContext = null;
    }


    /**
     * 检测软件更新
     *
     * @param silent 自动和手动
     */
    public void checkUpdate(boolean silent) {
        // A silent check shows no progress HUD and no "already newest" toast, and it only offers
        // mandatory updates.
        if (!silent) {
            progressHUD = ProgressHUD.show(mContext, "请稍等...", false, true, null);
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("buildversion", String.valueOf(Utils.getAppVersionCode(mContext)));
        paramMap.put("type", "androiddriver");
        // The token is computed from the four parameters before it is added, so it never covers
        // itself; LinkedHashMap keeps the parameters in insertion order.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("checkVersionV2"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<UpdateResult>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                notShow();
            }

            @Override
            protected void onSuccess(UpdateResult updateResult, Response response) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // A null result or any non-zero code is handled like a network failure: only
                // notShow runs.
                if (updateResult == null || updateResult.code != 0) {
                    notShow();
                    return;
                }
                // The data field holds a JSON string that is parsed a second time into
                // UpdateInfoResult.
                UpdateInfoResult infoResult = gson.fromJson(updateResult.data, UpdateInfoResult.class);
                if (!infoResult.newest) {
                    VersionResult appVersion = version = infoResult.appVersion;
                    // && binds tighter, so this reads (silent && mandatory) || !silent: a manual
                    // check always offers the update, while a silent one offers it only when the
                    // version is mandatory.
                    if (silent && appVersion.mandatory || !silent) {
                        // With a blank URL no dialog is created, so the check at the end falls
                        // through to notShow.
                        if (StringUtils.isNotBlank(appVersion.downloadurl)) {
                            apkUrl = appVersion.downloadurl;
                            showNoticeDialog();
                        }
                    }
                } else {
                    if (!silent) {
                        ToastUtil.showMessage(mContext, "您现在的使用的是最新版~");
                    }
                }
                // Covers the newest case, the skipped non-mandatory silent case and the blank-URL
                // case.
                if (noticeDialog == null) {
                    notShow();
                }
            }
        });

    }

    /**
     * 显示软件更新的对话框
     */
    /**
     * 没有显示更新对话框
     */
    protected void notShow() {
    }

    /**
     * mContext is null after stopCheck; in that case no dialog is built and noticeDialog keeps its
     * old value.
     */
    protected void showNoticeDialog() {
        if (mContext == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMsg);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                download();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the field so checkUpdate's callback can tell that a dialog was shown.
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 下载安装包
     */
    protected void download() {
        // Package of the system download provider; DownloadManager cannot work while it is
        // disabled.
        String packageName = "com.android.providers.downloads";
        PackageManager manager = mContext.getPackageManager();
        boolean isValid;
        int settingCode = manager.getApplicationEnabledSetting(packageName);
        // Any of the three disabled states counts as unusable; default and enabled states pass.
        if (settingCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || settingCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || settingCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            isValid = false;
        } else {
            isValid = true;
        }
        if (!isValid) {
            ToastUtil.showMessage(mContext, "无法进行更新，你已经停用了下载服务，请先开启下载服务！");
            // Opens the provider's details screen so the user can re-enable it. If that screen is
            // missing, it falls back to the general application list.
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                mContext.startActivity(intent);

            }
            // Nothing is enqueued and no id is stored in this case.
            return;
        }
        Uri resource = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        //指定下载网络
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);
        //文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, for example ".apk" maps to the Android
        // package archive type; it is null when the extension is not recognized.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);
        //在下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "driver_update.apk");
        request.setTitle("更新");
        String name = mContext.getResources().getString(R.string.app_name);
        request.setDescription(name + "下载中...");
        //把下载的id保存起来
        Long downloadId = downloadManager.enqueue(request);
        SharedPreferences sp = App.me().getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(DOWNLOAD_ID, downloadId);
        // apply() writes the preference asynchronously without blocking the UI.
        editor.apply();
    }
}
