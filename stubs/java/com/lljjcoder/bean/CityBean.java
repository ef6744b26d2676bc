/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves:
 * a city with its districts, as read from the region data file china_city_data.json.
 */
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    /** Administrative division code, e.g. "440100". */
    private String id;
    private String name;
    private List<DistrictBean> districtList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
