// Stand-in for Baidu Location SDK's LocationClientOption (not served by any registry): whether
// GPS may be used, the coordinate type named, and the interval between fixes (below 1000 ms: one
// fix only).
package com.baidu.location;

public class LocationClientOption {
    /** Hight_Accuracy and Device_Sensors allow GPS, Battery_Saving does not. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType = "";

    public void setLocationMode(LocationMode mode) {
        // Device_Sensors only turns GPS on here, and network providers are still read; in the
        // Baidu SDK that mode uses GPS alone.
        this.openGps = mode != LocationMode.Battery_Saving;
    }

    /** "all" asks for the address with each fix; the stand-in looks it up in any case. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getAddrType() {
        return addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
