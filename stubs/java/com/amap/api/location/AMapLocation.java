/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: one
 * location result. errorCode 0 means a fix (latitude/longitude set); any other code is a failure
 * described by errorInfo. Province, city and district are those the client was told, if any;
 * the finer address parts (street, codes, indoor data) are not known here and read "".
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Location type of a satellite fix. */
    public static final int LOCATION_TYPE_GPS = 1;
    /** Error code: no fix could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String country = "", province = "", city = "", district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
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

    /** The known parts joined, e.g. "广东省广州市天河区". */
    public String getAddress() {
        return province + city + district;
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    public String getFloor() {
        return "";
    }
}
