/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves:
 * a province with its cities, as read from the region data file china_city_data.json.
 */
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    /** Administrative division code, e.g. "440000". */
    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
