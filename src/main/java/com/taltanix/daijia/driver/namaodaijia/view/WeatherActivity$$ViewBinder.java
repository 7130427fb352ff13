/*
 * Connects WeatherActivity to its inflated layout. bind looks up each view by resource id and
 * casts it into the matching field on the target. It also attaches a debounced click handler to
 * the back view that calls back(). unbind later nulls the same view fields so the activity stops
 * holding them. WeatherActivity calls bind after setContentView, because the lookups search the
 * already inflated hierarchy in source.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent instead of leaving
    // the field null; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.today_temperature, "field 'today_temperature'");
    target.today_temperature = finder.castView(view, R.id.today_temperature, "field 'today_temperature'");
    view = finder.findRequiredView(source, R.id.today_type, "field 'today_type'");
    target.today_type = finder.castView(view, R.id.today_type, "field 'today_type'");
    view = finder.findRequiredView(source, R.id.weather_city, "field 'weather_city'");
    target.weather_city = finder.castView(view, R.id.weather_city, "field 'weather_city'");
    view = finder.findRequiredView(source, R.id.tomorrow_type, "field 'tomorrow_type'");
    target.tomorrow_type = finder.castView(view, R.id.tomorrow_type, "field 'tomorrow_type'");
    view = finder.findRequiredView(source, R.id.tomorrow_temperature, "field 'tomorrow_temperature'");
    target.tomorrow_temperature = finder.castView(view, R.id.tomorrow_temperature, "field 'tomorrow_temperature'");
    view = finder.findRequiredView(source, R.id.today_pic, "field 'today_pic'");
    target.today_pic = finder.castView(view, R.id.today_pic, "field 'today_pic'");
    view = finder.findRequiredView(source, R.id.tomorrow_pic, "field 'tomorrow_pic'");
    target.tomorrow_pic = finder.castView(view, R.id.tomorrow_pic, "field 'tomorrow_pic'");
    // The back view gets no field, only a listener; DebouncingOnClickListener ignores rapid repeat
    // taps so back() is not run twice in a row.
    view = finder.findRequiredView(source, R.id.weather_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the seven fields set in bind; the listener on the back view is not removed here.
   */
  @Override public void unbind(T target) {
    target.today_temperature = null;
    target.today_type = null;
    target.weather_city = null;
    target.tomorrow_type = null;
    target.tomorrow_temperature = null;
    target.today_pic = null;
    target.tomorrow_pic = null;
  }
}
