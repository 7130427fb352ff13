/*
 * Shows a two-day forecast for the city saved in shared preferences. onCreate inflates the layout,
 * binds the views, and calls onInitView, which reads the city, drops a trailing 市 and passes it to
 * queryWeather. That method enqueues a Retrofit request for the weather URL plus city. Its
 * callback parses the JSON body with Gson into WeatherData, fills today's and tomorrow's text
 * views, and then picks icons in setWeatherPic. The loader shown before the request is hidden from
 * both onResponse and onFailure.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.Forecast;
import com.taltanix.daijia.driver.namaodaijia.bean.WeatherData;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherActivity extends BaseActivity {
    /**
     * The base host comes from the daijia.weather system property when it is set, otherwise from a
     * fixed default; queryWeather appends the city name straight after city=.
     */
    private final String weatherUrl = System.getProperty("daijia.weather", "http://wthrcdn.etouch.cn") + "/weather_mini?city=";
    @Bind(R.id.today_temperature)
    TextView today_temperature;
    @Bind(R.id.today_type)
    TextView today_type;
    @Bind(R.id.weather_city)
    TextView weather_city;
    @Bind(R.id.tomorrow_type)
    TextView tomorrow_type;
    @Bind(R.id.tomorrow_temperature)
    TextView tomorrow_temperature;
    @Bind(R.id.today_pic)
    ImageView today_pic;
    @Bind(R.id.tomorrow_pic)
    ImageView tomorrow_pic;

    /**
     * The generated binder wires this to the weather_back view; it simply closes the screen.
     */
    @OnClick(R.id.weather_back)
    void back() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Binding has to follow setContentView so the ids resolve; setStateBar and onInitView then
        // run with the view fields already filled.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void onInitView() {
        // The loader shown here stays up until a callback in queryWeather calls hideLoading.
        showLoading(false);//显示加载中
        // Falls back to 成都 when nothing is stored under the key city.
        String city = App.me().getSharedPreferences().getString("city", "成都");
        // Only the last character is tested, but replace then removes every 市 in the name, e.g.
        // 成都市 becomes 成都.
        if (city.subSequence(city.length() - 1, city.length()).equals("市")) {
            city = city.replace("市", "");
        }
        queryWeather(city);
    }

    private void queryWeather(String city) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // enqueue returns at once; the result arrives later in onResponse or onFailure.
        apiService.getUrl(weatherUrl + city).enqueue(new
                                                             Callback<ResponseBody>() {
                                                                 @Override
                                                                 public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                     // Retrofit gives a null body for non-successful
                                                                     // replies, so in that case the loader is hidden and
                                                                     // the views keep their layout defaults.
                                                                     if (response.body() == null) {
                                                                         hideLoading();
                                                                         return;
                                                                     }
                                                                     try {
                                                                         Gson gson = new Gson();
                                                                         // string() reads the whole body in one go and may
                                                                         // throw IOException, which the catch below logs.
                                                                         String result = response.body().string();
                                                                         Log.i("TAG", result);
                                                                         // Gson yields null for empty input, so each level of
                                                                         // the parsed result is checked before it is read.
                                                                         WeatherData weatherData = gson.fromJson(result, WeatherData.class);
                                                                         if (weatherData != null) {
                                                                             if (weatherData.getData() != null) {
                                                                                 List<Forecast> forecast = weatherData.getData().getForecast();
                                                                                 weather_city.setText(weatherData.getData().getCity());
                                                                                 if (forecast != null && !forecast.isEmpty()) {
                                                                                     // Index 0 is taken as today and index 1 as tomorrow.
                                                                                     Forecast todayForecast = forecast.get(0);
                                                                                     Forecast tomorrowForecast = forecast.get(1);
                                                                                     // Strips every non-digit character, e.g. a value
                                                                                     // like "high 28C" becomes 28 and is shown as 28°.
                                                                                     String regEx = "[^0-9]";
                                                                                     Pattern p = Pattern.compile(regEx);
                                                                                     if (todayForecast != null) {
                                                                                         Matcher m = p.matcher(todayForecast.getHigh());
                                                                                         today_temperature.setText(m.replaceAll("").trim() + "°");
                                                                                         today_type.setText(todayForecast.getType());
                                                                                     }
                                                                                     if (tomorrowForecast != null) {
                                                                                         Matcher m = p.matcher(tomorrowForecast.getHigh());
                                                                                         String hig = m.replaceAll("").trim() + "°";//最高气温
                                                                                         m = p.matcher(tomorrowForecast.getLow());
                                                                                         String low = m.replaceAll("").trim() + "°";//最低气温
                                                                                         // Tomorrow shows the low before the high, e.g.
                                                                                         // 18°/28°, while today shows only the high.
                                                                                         tomorrow_temperature.setText(low + "/" + hig);
                                                                                         tomorrow_type.setText(tomorrowForecast.getType());
                                                                                     }
                                                                                     // Icons are set only after both text blocks are
                                                                                     // filled, using the same type strings shown in the
                                                                                     // text.
                                                                                     setWeatherPic(todayForecast.getType(), tomorrowForecast.getType());
                                                                                 }
                                                                             }
                                                                         }
                                                                     } catch (IOException e) {
                                                                         e.printStackTrace();
                                                                         Log.i("TAG", "解析错误");
                                                                     }
                                                                     // Reached both after a normal parse and after a
                                                                     // caught IOException, so the loader is dismissed in
                                                                     // either case.
                                                                     hideLoading();
                                                                 }

                                                                 @Override
                                                                 public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                     // Network or conversion failures only hide the
                                                                     // loader; no message is shown and the views are left
                                                                     // unchanged.
                                                                     hideLoading();
                                                                 }
                                                             }
        );


    }

    /**
     * Picks each day's icon by substring. A type containing 雨 is tested first, so a type with both
     * 雨 and 晴 gets the rainy image. Any other non-empty type falls to the cloudy image. A null or
     * empty type leaves that image unchanged. Tomorrow uses the resources ending in 2.
     */
    private void setWeatherPic(String todayWeatherType, String tomorrowWeatherType) {
        if (todayWeatherType != null && !TextUtils.isEmpty(todayWeatherType)) {
            if (todayWeatherType.contains("雨")) {
                today_pic.setImageResource(R.mipmap.icon_rainy);
            } else if (todayWeatherType.contains("晴")) {
                today_pic.setImageResource(R.mipmap.icon_sunshine);
            } else {
                today_pic.setImageResource(R.mipmap.icon_cloudy);
            }
        }
        if (tomorrowWeatherType != null && !TextUtils.isEmpty(tomorrowWeatherType)) {
            if (tomorrowWeatherType.contains("雨")) {
                tomorrow_pic.setImageResource(R.mipmap.icon_rainy2);
            } else if (tomorrowWeatherType.contains("晴")) {
                tomorrow_pic.setImageResource(R.mipmap.icon_sunshine2);
            } else {
                tomorrow_pic.setImageResource(R.mipmap.icon_cloudy2);
            }
        }
    }
}
