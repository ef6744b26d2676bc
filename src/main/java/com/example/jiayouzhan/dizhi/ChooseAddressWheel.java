/*
 * Builds a three-column chooser from the REGIONS strings. The constructor takes each province name
 * before '|', makes one Column adapter per level and lays the columns side by side under a 取消/确定
 * bar. Taps flow downward: selectProvince rebuilds the city names from that province's entry and
 * calls selectCity(0), which rebuilds the district names and picks the first one. Each Column
 * keeps its own picked index, and 确定 reads the three names through picked() before dismissing. The
 * constructor runs selectProvince(0), so all three columns hold a selection before the popup is
 * first shown.
 */
package com.example.jiayouzhan.dizhi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province, city and district chooser: a popup at the bottom of the screen with three columns over
 * a small built-in region list. Picking a province fills the city column, a city fills the district
 * column; 确定 reports the three picked names to the OnAddressChangeListener and closes.
 */
public class ChooseAddressWheel extends PopupWindow {
    /** province|city:district,district;city:district,... one province per entry */
    private static final String[] REGIONS = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "广东省|广州市:天河区,越秀区,海珠区;深圳市:福田区,南山区,罗湖区",
            "浙江省|杭州市:西湖区,上城区,拱墅区;宁波市:海曙区,江北区,鄞州区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区;苏州市:姑苏区,吴中区,相城区",
            "山东省|济南市:历下区,市中区,槐荫区;青岛市:市南区,市北区,黄岛区",
    };

    private final Activity activity;
    /**
     * Each Column is the adapter of its own ListView and holds the index that picked() and the
     * highlight colour use.
     */
    private final Column provinces, cities, districts;
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity activity) {
        super(activity);
        this.activity = activity;
        List<String> provinceNames = new ArrayList<>();
        for (String region : REGIONS) {
            // The province name is the text before '|'; for "广东省|广州市:..." that is "广东省".
            provinceNames.add(region.substring(0, region.indexOf('|')));
        }
        provinces = new Column(provinceNames);
        // The city and district columns start empty and get their items from selectProvince(0)
        // further down.
        cities = new Column(new ArrayList<String>());
        districts = new Column(new ArrayList<String>());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消");
        TextView confirm = button("确定");
        View gap = new View(activity);
        bar.addView(cancel);
        // Zero width with weight 1 lets the gap take all the spare width, which pushes 确定 to the
        // right edge.
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout columns = new LinearLayout(activity);
        // This is 220 dp in pixels, truncated; at density 3.0 that is 660 px.
        int height = (int) (220 * activity.getResources().getDisplayMetrics().density);
        for (Column column : new Column[]{provinces, cities, districts}) {
            // Zero width with equal weight 1 splits the row into three equal columns.
            columns.addView(column.list, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns);

        provinces.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        cities.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddressChangeListener != null) {
                    // picked() gives "" for a column whose index lies past its items.
                    onAddressChangeListener.onAddressChange(provinces.picked(), cities.picked(), districts.picked());
                }
                dismiss();
            }
        });
        // Fills the city and district columns from the first province, so 确定 pressed before any
        // tap reports 北京市, 北京市, 东城区.
        selectProvince(0);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and the back key, and with outside touches enabled
        // a touch outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.onAddressChangeListener = listener;
    }

    /** Shows the chooser at the bottom of the activity's window. */
    public void show(View anchor) {
        // The anchor only lends its window; Gravity.BOTTOM with zero offsets places the popup at
        // the bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private String[] citiesOf(int province) {
        String region = REGIONS[province];
        // Returns the "city:district,..." parts after '|', split at ';'; for 广东省 that gives two
        // entries, one for 广州市 and one for 深圳市.
        return region.substring(region.indexOf('|') + 1).split(";");
    }

    /**
     * position must index REGIONS. The city column is replaced and its first city selected, which
     * in turn refreshes the districts.
     */
    private void selectProvince(int position) {
        provinces.pick(position);
        List<String> names = new ArrayList<>();
        for (String city : citiesOf(position)) {
            names.add(city.substring(0, city.indexOf(':')));
        }
        cities.setItems(names);
        selectCity(0);
    }

    private void selectCity(int position) {
        cities.pick(position);
        // Reads the province index set by provinces.pick, so selectProvince has to pick before it
        // calls this; position indexes the same split as the city names.
        String city = citiesOf(provinces.picked)[position];
        // District names are the text after ':' split at ',', kept in their listed order.
        districts.setItems(Arrays.asList(city.substring(city.indexOf(':') + 1).split(",")));
        districts.pick(0);
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        // Sets 14 dp of padding on every side, converted to pixels.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(Color.parseColor("#1E88E5"));
        return view;
    }

    /**
     * One column: a single-choice ListView over its names, through a MyWheelViewAdapter (BaseAdapter
     * supplies the observer registration).
     */
    private class Column extends BaseAdapter implements MyWheelViewAdapter {
        final ListView list = new ListView(activity);
        /**
         * items is replaced as a whole by setItems; picked is an index into it and is not reset
         * when the list changes.
         */
        List<String> items;
        int picked;

        Column(List<String> items) {
            this.items = items;
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(this);
        }

        void setItems(List<String> items) {
            this.items = items;
            // Tells the ListView to redraw its rows and to count from the new list.
            notifyDataSetChanged();
        }

        /**
         * picked drives the colour in getItem, setItemChecked sets the ListView's own checked
         * state, and the notify redraws the colours.
         */
        void pick(int position) {
            picked = position;
            list.setItemChecked(position, true);
            notifyDataSetChanged();
        }

        String picked() {
            // Guards against an index past the end, as in an empty column, by returning "" instead
            // of throwing.
            return picked < items.size() ? items.get(picked) : "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; otherwise getEmptyItem builds a new padded, centred
            // one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : (TextView) getEmptyItem(null, parent);
            view.setText(items.get(index));
            // The picked row is blue and the others dark grey, recomputed on every bind because
            // rows are recycled.
            view.setTextColor(index == picked ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // A view handed in is returned unchanged, so a new one is built only when none is
            // given.
            if (convertView != null) {
                return convertView;
            }
            TextView view = new TextView(activity);
            int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        @Override
        public int getCount() {
            // The ListView count and the wheel count both come from the same items list.
            return getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView rows come from the wheel-style getItem overload, which differs from
            // getItem(int) only by its parameters.
            return getItem(position, convertView, parent);
        }
    }
}
