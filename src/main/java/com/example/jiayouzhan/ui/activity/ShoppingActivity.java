/*
 * Shows the user's shopping cart, fetched from the gas station server, as an expandable list of
 * groups and their goods, and lets the user change quantities, delete selected goods or collect
 * them. onCreate binds the views, reads the saved token, builds the adapter and then loads the
 * cart. Each load goes through initData, which hands the result to initExpandableListViewData to
 * switch between the list and the empty view. The adapter's delete and collect callbacks run
 * initDelete or initShouChang, which gather the selected ids into the shared deleteid field and
 * open a confirm dialog that sends the request.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.ShoppingCarAdapter;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.ShoppingCarDataBean;
import com.example.jiayouzhan.ui.dialog.RoundCornerDialog;
import com.belnelin.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitlebarCenter;
    TextView tvTitlebarRight;
    RelativeLayout rlNoContant;
    RelativeLayout rl;
    RelativeLayout rlTotalPrice;
    TextView btnOrder;
    TextView btnDelete;
    TextView btn_addshoucang;
    ImageView ivSelectAll;
    LinearLayout llSelectAll;
    TextView tvTotalPrice;
    ImageView ivNoContant;
    /**
     * Read once in onCreate and appended to every request URL; it is an empty string if nothing
     * was saved under "token".
     */
    String token;
    private LinearLayout ll_gouwuche;
    private ImageView tv_titlebar_left;

    public ExpandableListView elvShoppingCar;

    /**
     * Last cart returned with code 200, or null before the first successful load; initDelete and
     * initShouChang also replace the goods lists of these same group objects.
     */
    private List<ShoppingCarDataBean.DatasBean> datas;
    private ShoppingCarAdapter shoppingCarAdapter;
    private Context context;
    public SwipeRefreshLayout mswipeRefreshLayout;
    public ImageView tvtitlebarleft;
    /**
     * Slash-separated ids of the selected goods, built by initDelete or initShouChang and read
     * later by the dialog's confirm button, so its value has to survive between the two; selecting
     * ids 5 and 9 gives "5/9/".
     */
    String deleteid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopping);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        SharedPreferences setting = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = setting.getString("token", "");
        // The views used here are still looked up by hand with findViewById below.
        ButterKnife.inject(this);
        context = this;
        elvShoppingCar = findViewById(R.id.elv_shopping_car);
        tvTitlebarRight = findViewById(R.id.tv_titlebar_right);
        rlNoContant = findViewById(R.id.rl_no_contant);
        rl = findViewById(R.id.rl);
        rlTotalPrice = findViewById(R.id.rl_total_price);
        btnOrder = findViewById(R.id.btn_order);
        btnDelete = findViewById(R.id.btn_delete);
        btn_addshoucang = findViewById(R.id.btn_addshoucang);
        ivSelectAll = findViewById(R.id.iv_select_all);
        llSelectAll = findViewById(R.id.ll_select_all);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        ll_gouwuche = findViewById(R.id.ll_gouwuche);
        ll_gouwuche.setOnClickListener(this);
        tv_titlebar_left = findViewById(R.id.tv_titlebar_left);
        tv_titlebar_left.setOnClickListener(this);
        // The click listeners that need a loaded cart are attached later, when the adapter is
        // created or the data arrives.
        mswipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Toggle between edit mode (delete / collect) and normal checkout mode
        tvTitlebarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read back from the button text, so these labels must match the ones
                // set in initExpandableListViewData.
                if (tvTitlebarRight.getText().toString().trim().equals("编辑")) {
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                    btn_addshoucang.setVisibility(View.VISIBLE);
                } else {
                    tvTitlebarRight.setText("编辑");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                    btn_addshoucang.setVisibility(View.GONE);
                }

            }
        });
        mswipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.black);
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData only starts the request; the spinner is stopped right after, not in the
                // request callback.
                initData();
                mswipeRefreshLayout.setRefreshing(false);
            }
        });
        // The adapter must exist before initData runs, because the load callback passes the result
        // straight to shoppingCarAdapter.setData.
        initExpandableListView();
        initData();

    }

    private void initData() {
        String url = "https://app.gasstation.example/gasStation/api/shoppingCart/getShoppingCart?token=" + token;
        Log.i("购物车", "shoppingCart/getShoppingCart");
        HttpHelper.obtain().get(url, null, new HttpCallback<ShoppingCarDataBean>() {
            @Override
            public void onSuccess(ShoppingCarDataBean shoppingCarDataBean) {
                // On any code other than 200, datas and the list stay as they were and only the
                // server message is shown.
                if (shoppingCarDataBean.getCode() == 200) {
                    datas = shoppingCarDataBean.getResult();
                    initExpandableListViewData(datas);
                } else {
                    Toast.makeText(getBaseContext(), "" + shoppingCarDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initExpandableListView() {
        // The adapter gets the bottom bar views so it can update the select-all icon, the total
        // price and the buttons as items are checked.
        shoppingCarAdapter = new ShoppingCarAdapter(context, llSelectAll, ivSelectAll, btnOrder, btnDelete, btn_addshoucang, rlTotalPrice, tvTotalPrice);
        elvShoppingCar.setAdapter(shoppingCarAdapter);

        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                initDelete();
            }
        });

        shoppingCarAdapter.setOnShouChangListener(new ShoppingCarAdapter.OnShouChangListener() {
            @Override
            public void onShouChang() {
                initShouChang();
            }
        });

        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String shoppingCartId, String shopNumber) {
                String url = "https://app.gasstation.example/gasStation/api/shoppingCart/updateShoppingCart?token=" + token + "&shoppingCartId=" + shoppingCartId + "&shopNumber=" + shopNumber;
                Log.i("修改购物车数量", "shoppingCartId=" + shoppingCartId + "&shopNumber=" + shopNumber);
                HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean bean) {
                        if (bean.code == 200) {
                            Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                            initData();
                        } else {
                            Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                            initData();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                        initData();
                    }
                });
            }
        });
    }

    private void initExpandableListViewData(List<ShoppingCarDataBean.DatasBean> datas) {
        // A null or empty result shows the empty-cart layout and hides the edit button.
        if (null != datas && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);

            // All groups are expanded after each load, and the click listener below returns true
            // so a tap never collapses them.
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }


            // Groups stay expanded; consume group clicks
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            // Each load resets edit mode: the button reads "编辑" again and the checkout bar
            // returns, so a reload during editing leaves edit mode.
            tvTitlebarRight.setVisibility(View.VISIBLE);
            tvTitlebarRight.setText("编辑");
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btn_addshoucang.setVisibility(View.GONE);
        } else {
            tvTitlebarRight.setVisibility(View.GONE);
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        }
    }

    private void initDelete() {
        // datas2 holds the same group objects as datas, not copies; each group is given a new
        // goods list holding only its unselected goods, while the original list is kept in
        // oilcates for the loop.
        List<ShoppingCarDataBean.DatasBean> datas2 = new ArrayList<>();
        deleteid="";
        boolean haveCheck = false;
        for (int i = 0; i < datas.size(); i++) {
            // A group whose goods are all selected stays in datas2 with an empty goods list.
            List<ShoppingCarDataBean.DatasBean.GoodsBean> oilcates = datas.get(i).getCommodityList();
            datas2.add(datas.get(i));
            datas2.get(datas2.size() - 1).setCommodityList(new ArrayList<ShoppingCarDataBean.DatasBean.GoodsBean>());
            for (int j = 0; j < oilcates.size(); j++) {
                ShoppingCarDataBean.DatasBean.GoodsBean oilcate = oilcates.get(j);
                if (oilcate.isSelect()) {
                    deleteid = deleteid+ oilcate.getId() + "/";
                    haveCheck = true;
                } else {
                    datas2.get(datas2.size() - 1).getCommodityList().add(oilcate);
                }
            }
        }
        // The dialog only opens when at least one good is selected; with none, deleteid stays
        // empty.
        if (haveCheck) {
            showDeleteDialog(datas2, 1);
        } else {
            Toast.makeText(context, "请选择要删除的商品", Toast.LENGTH_LONG).show();
        }
    }

    private void initShouChang() {
        // Same selection pass as initDelete; only the dialog type passed on, 2 for collect,
        // differs.
        List<ShoppingCarDataBean.DatasBean> datas2 = new ArrayList<>();
        deleteid="";
        boolean haveCheck = false;
        for (int i = 0; i < datas.size(); i++) {
            List<ShoppingCarDataBean.DatasBean.GoodsBean> oilcates = datas.get(i).getCommodityList();
            datas2.add(datas.get(i));
            datas2.get(datas2.size() - 1).setCommodityList(new ArrayList<ShoppingCarDataBean.DatasBean.GoodsBean>());
            for (int j = 0; j < oilcates.size(); j++) {
                ShoppingCarDataBean.DatasBean.GoodsBean oilcate = oilcates.get(j);
                if (oilcate.isSelect()) {
                    deleteid = deleteid + oilcate.getId() + "/";
                    haveCheck = true;
                } else {
                    datas2.get(datas2.size() - 1).getCommodityList().add(oilcate);
                }
            }
        }
        if (haveCheck) {
            showDeleteDialog(datas2, 2);
        } else {
            Toast.makeText(context, "请选择要删除的商品", Toast.LENGTH_LONG).show();
        }
    }

    // Blocks the back key while the dialog is shown
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only key events with a repeat count of 0 for the back key are consumed; other keys
            // are passed on by returning false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                return true;
            }
            return false;
        }
    };


    private void showDeleteDialog(final List<ShoppingCarDataBean.DatasBean> datas2, final int type) {
        View dialogView = View.inflate(context, R.layout.dialog_two_btn, null);

        // With outside taps disabled and the back key consumed, only the two buttons below can
        // close this dialog.
        final RoundCornerDialog dialog = new RoundCornerDialog(context, 0, 0, dialogView, R.style.RoundCornerDialog);
        dialog.show();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        TextView tv_logout_confirm = dialogView.findViewById(R.id.tv_logout_confirm);
        TextView tv_logout_cancel = dialogView.findViewById(R.id.tv_logout_cancel);

        // Type 1 means delete; any other value is treated as collect, for both the message and the
        // request sent.
        if (type == 1) {
            tv_message.setText("确定要删除商品吗？");
        } else {
            tv_message.setText("确定要收藏商品吗？");
        }

        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strip the trailing "/" separator
                if(!"".equals(deleteid)) {
                    // With deleteid "5/9/" this leaves "5/9"; an empty value is left alone since
                    // there is no separator to drop.
                    deleteid = deleteid.substring(0, deleteid.length() - 1);

                }
                if(type==1){
                    // The trimmed deleteid is sent as the shoppingCartIds parameter.
                    String url = "https://app.gasstation.example/gasStation/api/shoppingCart/removeShoppingCartById?token="+token+"&shoppingCartIds="+deleteid;
                    Log.i("购物车删除","shoppingCartIds="+deleteid);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                        @Override
                        public void onSuccess(Bean bean) {
                            // Both branches, and a failed request, reload the cart from the
                            // server.
                            if (bean.code == 200) {
                                Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                                initData();
                            } else {
                                Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                                initData();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                            initData();
                        }
                    });
                    // The trimmed list is shown right away, without waiting for the response. Any
                    // response reloads the cart from the server anyway.
                    datas = datas2;

                    // This also resets edit mode and hides the list if every group was already
                    // empty.
                    initExpandableListViewData(datas);
                }else {
                    // The collect request takes the same id list format as delete; the local list
                    // is not trimmed first, it stays as it is until the response arrives.
                    String url = "https://app.gasstation.example/gasStation/api/shoppingCart/shopCartCollection?token="+token+"&shoppingCartIds="+deleteid;
                    Log.i("商品收藏","shoppingCartIds="+deleteid);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                        @Override
                        public void onSuccess(Bean bean) {
                            if (bean.code == 200) {
                                Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                                // On success the local list is emptied and the adapter told before
                                // the reload replaces it.
                                datas.clear();
                                shoppingCarAdapter.notifyDataSetChanged();
                                initData();
                            } else {
                                Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                                initData();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                            initData();
                        }
                    });
                }
                // The dialog closes as soon as the request is started, not when the response comes
                // back.
                dialog.dismiss();
            }
        });

        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection pass has already replaced each group's goods list with only the
                // unselected goods, so the local data is dropped and the cart reloaded to bring
                // the selected goods back.
                datas.clear();
                shoppingCarAdapter.notifyDataSetChanged();
                initData();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left icon finishes the activity; ll_gouwuche also uses this
        // listener, but any other id falls into default and does nothing.
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
