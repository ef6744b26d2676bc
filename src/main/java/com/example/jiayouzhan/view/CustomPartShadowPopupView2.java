package com.example.jiayouzhan.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.jiayouzhan.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import org.greenrobot.eventbus.EventBus;

/**
 * Distance filter dropped under the filter bar of BianJieJiaYouActivity. Picking a range posts
 * {range, "1"} on the default EventBus (the screen shows [0] in its distance label, chosen by [1] ==
 * "1") and closes the popup.
 */
public class CustomPartShadowPopupView2 extends PartShadowPopupView {
    static final String[] DISTANCES = {"3km内", "5km内", "10km内", "20km内", "50km内"};

    public CustomPartShadowPopupView2(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView list = findViewById(R.id.distance_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, DISTANCES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new String[]{DISTANCES[position], "1"});
                dismiss();
            }
        });
    }
}
