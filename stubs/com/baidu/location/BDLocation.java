// Stand-in for Baidu Location SDK's BDLocation (not served by any registry): one position fix
// with its accuracy and, where android.location.Geocoder answered, its address.
package com.baidu.location;

public class BDLocation {
    /** Fix from satellites (GPS). */
    public static final int TypeGpsLocation = 61;
    /** Fix from the network (cell towers, Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;
    /** Operator of a network fix not known. */
    public static final int OPERATORS_TYPE_UNKONW = 0;

    String time;
    int locType;
    float speed;
    int satelliteNumber;
    float direction;
    int operators = OPERATORS_TYPE_UNKONW;
    double latitude;
    double longitude;
    float radius;
    String addrStr;
    String country;
    String province;
    String city;
    String district;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    /** TypeGpsLocation or TypeNetWorkLocation. */
    public int getLocType() {
        // Only 61 or 161 occur here, since a failed lookup is never reported; the Baidu SDK also
        // returns failure codes such as 62, 63 or 167.
        return locType;
    }

    /** Speed in km/h (GPS fixes). */
    public float getSpeed() {
        return speed;
    }

    /** Satellites used (GPS fixes); 0 when not known. */
    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** Bearing in degrees (GPS fixes). */
    public float getDirection() {
        return direction;
    }

    /** Operator of a network fix; OPERATORS_TYPE_UNKONW here. */
    public int getOperators() {
        return operators;
    }
}
