/*
 * Builds a plain position record either from a live Baidu BDLocation fix or from a stored
 * LocationInfo row, with the time kept in seconds. toString turns the seconds back into a readable
 * date for logging.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

/**
 * 与前端交互的定位信息类
 */
public class LuaPos{

    /**
     * provider is "gps" only for the GPS fix type and "network" for every other type. speed stays
     * null when the fix reports none. The fix's time text is parsed with the yyyy-MM-dd HH:mm:ss
     * pattern and then divided by 1000.
     */
    public static LuaPos fromLocation(BDLocation location){
        LuaPos luaPos = new LuaPos();
        luaPos.lat = location.getLatitude();
        luaPos.lng = location.getLongitude();
        luaPos.accuracy = location.getRadius();
        luaPos.provider = location.getLocType() == BDLocation.TypeGpsLocation ? "gps" : "network";
        luaPos.speed = location.hasSpeed() ? location.getSpeed() : null;
        luaPos.locTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", location.getTime())/1000;
        return luaPos;
    }

    /**
     * Copies locType unchanged as provider, always sets speed, and divides locDate by 1000 with
     * integer division, so a locDate of 1500 becomes 1.
     */
    public static LuaPos fromLocation(LocationInfo location){
        LuaPos luaPos = new LuaPos();
        luaPos.lat = location.latitude;
        luaPos.lng = location.longitude;
        luaPos.accuracy = location.radius;
        luaPos.provider = location.locType;
        luaPos.speed = (float) location.speed;
        luaPos.locTime = location.locDate/1000;
        return luaPos;
    }

    public double lat;
    public double lng;
    public Float speed;
    public String provider;
    public double accuracy;
    public long locTime; //秒

    @Override
    public String toString() {
        // locTime is multiplied back by 1000 before formatting, but any fraction of a second
        // dropped by the earlier division does not come back.
        return "LuaPos{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", speed=" + speed +
                ", provider='" + provider + '\'' +
                ", accuracy=" + accuracy +
                ", locTime=" + Utils.DateFormatUtils.format(locTime*1000,"yyyy-MM-dd HH:mm:ss") +
                '}';
    }
}
