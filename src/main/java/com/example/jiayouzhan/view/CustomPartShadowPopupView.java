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
 * Oil-grade filter dropped under the filter bar of BianJieJiaYouActivity. Picking a grade posts
 * {grade, "2"} on the default EventBus (the screen shows [0] in its oil label, chosen by [1] ==
 * "2") and closes the popup.
 */
public class CustomPartShadowPopupView extends PartShadowPopupView {
    static final String[] OIL_GRADES = {"92#", "95#", "98#", "0#"};

    public CustomPartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView list = findViewById(R.id.oil_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, OIL_GRADES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new String[]{OIL_GRADES[position], "2"});
                dismiss();
            }
        });
    }
}
