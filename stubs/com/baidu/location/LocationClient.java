// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, fed by Android's LocationManager: start()
// asks for GPS and/or network fixes (as the option's mode and openGps say) and passes on at once the last known fix;
// each fix becomes a BDLocation (locType 61 for GPS, 161 for network) handed to the listeners on the main looper.
// Coordinates are passed on as the device gives them: no datum shift (WGS-84 to bd09ll) is applied. Every fix is passed
// on; a scan span below 1000 ms means one fix, as in the SDK. When an address is asked for, it is the nearest place's
// of the Baidu search stand-ins' place table (province, city, district, street, address).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchCallbacks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;
    private final LocationListener updates = new LocationListener() {
        @Override public void onLocationChanged(Location l) {
            if (option.scanSpan < 1000) manager.removeUpdates(this);
            deliver(convert(l));
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) return;
        started = true;
        Location known = null;
        for (String p : providers()) {
            try {
                manager.requestLocationUpdates(p, 0, 0, updates, Looper.getMainLooper());
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (known == null || l.getTime() > known.getTime())) known = l;
            } catch (IllegalArgumentException | SecurityException e) {
                // no such provider or no permission: the SDK then just gets no fixes from it
            }
        }
        if (known != null) {
            BDLocation bd = convert(known);
            main.post(() -> deliver(bd));
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    public boolean isStarted() {
        return started;
    }

    /** Hands the latest fix to the listeners again; 0 if the client is started, 1 if not. */
    public int requestLocation() {
        if (!started) return 1;
        BDLocation l = last;
        if (l != null) main.post(() -> deliver(l));
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private List<String> providers() {
        List<String> out = new ArrayList<>();
        LocationClientOption.LocationMode m = option.locationMode;
        if (option.openGps && m != LocationClientOption.LocationMode.Battery_Saving) out.add(LocationManager.GPS_PROVIDER);
        if (m != LocationClientOption.LocationMode.Device_Sensors) out.add(LocationManager.NETWORK_PROVIDER);
        return out;
    }

    private void deliver(BDLocation l) {
        if (!started) return;
        last = l;
        for (BDLocationListener x : new ArrayList<>(listeners)) x.onReceiveLocation(l);
    }

    private BDLocation convert(Location l) {
        BDLocation b = new BDLocation();
        b.setLatitude(l.getLatitude());
        b.setLongitude(l.getLongitude());
        if (l.hasAccuracy()) b.setRadius(l.getAccuracy());
        if (l.hasSpeed()) b.setSpeed(l.getSpeed() * 3.6f);
        if (l.hasBearing()) b.setDirection(l.getBearing());
        b.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l.getTime())));
        b.setLocType(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation);
        SearchCallbacks.Place p = option.isNeedAddress ? SearchCallbacks.nearest(l.getLatitude(), l.getLongitude()) : null;
        if (p != null) b.setAddr(new Address.Builder().province(p.province).city(p.city).district(p.district)
                .street(p.street).address(p.address).build());
        if (option.isNeedPoiList) b.setPoiList(new ArrayList<Poi>());
        return b;
    }
}
