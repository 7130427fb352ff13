package com.taltanix.daijia.driver.namaodaijia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltanix.daijia.driver.namaodaijia.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 通用工具：定位换算、网络、图片、应用信息、签名
 */
public class Utils {

    /** 保留一位小数 */
    public static String format(double d) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
    }

    /** 拨打电话 */
    public static void call(Context context, String phone) {
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(context, "电话号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static LatLng convertLocationToGeoPoint(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static LatLng convertLocationToGeoPoint(BDLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static MyLocationData converLocationToLocationData(Location location) {
        return new MyLocationData.Builder()
                .accuracy(location.getAccuracy())
                .direction(location.getBearing())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 两点距离（公里） */
    public static double getDistance(Location from, Location to) {
        return from.distanceTo(to) / 1000.0;
    }

    public static double getDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0] / 1000.0;
    }

    /** 两次定位间的速度超过 200km/h 视为漂移 */
    public static boolean isTooFar(Location last, Location now, long millis) {
        double seconds = Math.max(millis, 1000) / 1000.0;
        return getDistance(last, now) / seconds * 3600 > 200;
    }

    public static boolean isValidLocation(Location location) {
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0
                && Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
    }

    /** 百度坐标(BD-09)转火星坐标(GCJ-02)，返回 {lat, lng} */
    public static double[] bd_decrypt(double bdLat, double bdLng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** 语音播报开关（设置页） */
    public static boolean canVoice() {
        return App.me().getSharedPreferences().getBoolean("voice", true);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void scanWifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled()) {
            wm.startScan();
        }
    }

    /** 查看流水前检查网络 */
    public static boolean checkWork(Context context) {
        if (!isConnected(context)) {
            ToastUtil.showMessage(context, "网络不可用，请检查网络");
            return false;
        }
        return true;
    }

    /** 应用不在前台 */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageExists(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    public static boolean isWeixinAvilible(Context context) {
        return isPackageExists(context, "com.tencent.mm");
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 设备标识：ANDROID_ID，取不到时生成一个并保存 */
    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isBlank(id)) {
            id = App.me().getSharedPreferences().getString("udid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                App.me().getSharedPreferences().edit().putString("udid", id).apply();
            }
        }
        return id;
    }

    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void printExceptionStackTrace(Exception e) {
        Log.e("Utils", "request failed", e);
    }

    /** 签名：按参数顺序拼接 key=value 后取 MD5 */
    public static String getMapKV(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return TokenUtils.md5(sb.toString());
    }

    /** 拼接 GET 参数 */
    public static String hashToGetParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** 保存图片到应用外部文件目录 */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), fileName));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("Utils", "saveBitmap", e);
        }
    }

    /** 分享用缩略图 */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, 120, 120, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, 100, 100, true);
    }

    /** 圆形图片 */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return getCroppedRoundBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
    }

    /** 从中间裁出半径为 radius 的圆形图片 */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
        int diameter = radius * 2;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, diameter, diameter, true);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, 0, 0, paint);
        return output;
    }

    /** 圆角图片 */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), 12, 12, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** 日期格式化 */
    public static class DateFormatUtils {

        public static String format(long time, String pattern) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        }
    }
}
