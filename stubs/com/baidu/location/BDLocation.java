// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one position fix (degrees, radius in metres,
// speed in km/h, direction in degrees, time as "yyyy-MM-dd HH:mm:ss", locType 61 GPS / 161 network).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private boolean hasRadius;
    private float speed;
    private boolean hasSpeed;
    private float direction = -1;
    private int locType = TypeNone;
    private String time;
    private Address addr;
    private List<Poi> poiList;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        hasRadius = true;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        hasSpeed = true;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public Address getAddress() {
        return addr;
    }

    public String getAddrStr() {
        return addr == null ? null : addr.address;
    }

    public String getProvince() {
        return addr == null ? null : addr.province;
    }

    public String getCity() {
        return addr == null ? null : addr.city;
    }

    public String getStreet() {
        return addr == null ? null : addr.street;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeInt(hasRadius ? 1 : 0);
        out.writeFloat(speed);
        out.writeInt(hasSpeed ? 1 : 0);
        out.writeFloat(direction);
        out.writeInt(locType);
        out.writeString(time);
        out.writeInt(addr == null ? 0 : 1);
        if (addr != null) {
            out.writeString(addr.address);
            out.writeString(addr.province);
            out.writeString(addr.city);
            out.writeString(addr.district);
            out.writeString(addr.street);
        }
        out.writeInt(poiList == null ? -1 : poiList.size());
        if (poiList != null) for (Poi p : poiList) {
            out.writeString(p.getId());
            out.writeString(p.getName());
            out.writeDouble(p.getRank());
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.radius = in.readFloat();
            l.hasRadius = in.readInt() == 1;
            l.speed = in.readFloat();
            l.hasSpeed = in.readInt() == 1;
            l.direction = in.readFloat();
            l.locType = in.readInt();
            l.time = in.readString();
            if (in.readInt() == 1) l.addr = new Address.Builder().address(in.readString()).province(in.readString())
                    .city(in.readString()).district(in.readString()).street(in.readString()).build();
            int n = in.readInt();
            if (n >= 0) {
                l.poiList = new ArrayList<>();
                for (int i = 0; i < n; i++) l.poiList.add(new Poi(in.readString(), in.readString(), in.readDouble()));
            }
            return l;
        }

        @Override public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
