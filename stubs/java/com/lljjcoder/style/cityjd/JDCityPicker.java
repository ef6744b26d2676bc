/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves: a dialog with three
 * lists side by side, provinces, then the chosen province's cities, then the chosen city's
 * districts, over the region data file china_city_data.json (on the class path). Choosing the last
 * level hands the chosen beans to OnCityItemClickListener.onSelected; closing it otherwise calls
 * onCancel.
 */
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    private static final String DATA_FILE = "china_city_data.json";
    private static List<ProvinceBean> provinces;

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private ProvinceBean province;
    private CityBean city;

    public void init(Context context) {
        this.context = context;
        loadProvinces();
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** The provinces of the region data file, read once. */
    static synchronized List<ProvinceBean> loadProvinces() {
        if (provinces == null) {
            try (InputStream in = JDCityPicker.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
                if (in == null) throw new IllegalStateException(DATA_FILE + " is not on the class path");
                provinces = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<ProvinceBean>>() { }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA_FILE, e);
            }
        }
        return provinces;
    }

    /**
     * Lays the levels out as lists side by side in an AlertDialog, unlike the library's JD-style
     * picker, a bottom popup in which each level's list replaces the last under a row of tabs.
     */
    public void showCityPicker() {
        province = null;
        city = null;
        final boolean withDistrict = config.getShowType() == JDCityConfig.ShowType.PRO_CITY_DIS;
        final ArrayAdapter<CityBean> cityAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_activated_1, new ArrayList<CityBean>());
        final ArrayAdapter<DistrictBean> districtAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_activated_1, new ArrayList<DistrictBean>());
        final ListView provinceList = newList(new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_activated_1, loadProvinces()));
        final ListView cityList = newList(cityAdapter);
        final ListView districtList = newList(districtAdapter);

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (300 * context.getResources().getDisplayMetrics().density);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));
        if (withDistrict) lists.addView(districtList, new LinearLayout.LayoutParams(0, height, 1));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(lists)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();

        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            province = loadProvinces().get(position);
            city = null;
            cityAdapter.clear();
            if (province.getCityList() != null) cityAdapter.addAll(province.getCityList());
            cityList.clearChoices();
            districtAdapter.clear();
            districtList.clearChoices();
        });
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            city = cityAdapter.getItem(position);
            if (!withDistrict) {
                choose(dialog, null);
                return;
            }
            districtAdapter.clear();
            if (city.getDistrictList() != null) districtAdapter.addAll(city.getDistrictList());
            districtList.clearChoices();
        });
        districtList.setOnItemClickListener((parent, view, position, id) ->
                choose(dialog, districtAdapter.getItem(position)));
        dialog.show();
    }

    private ListView newList(ArrayAdapter<?> adapter) {
        ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        return list;
    }

    private void choose(AlertDialog dialog, DistrictBean district) {
        dialog.dismiss();
        if (listener != null) listener.onSelected(province, city, district);
    }
}
