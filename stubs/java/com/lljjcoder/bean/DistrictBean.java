/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves:
 * a district (county) as read from the region data file china_city_data.json.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    /** Administrative division code, e.g. "440106". */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
