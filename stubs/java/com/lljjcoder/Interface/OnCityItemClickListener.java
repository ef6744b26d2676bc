/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves: receives the
 * province, city and district chosen in JDCityPicker, or the cancel.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** district is null when the picker's show type stops at the city. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
