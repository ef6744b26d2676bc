/*
 * Mirrors the cart response so that Gson can fill it by field name, with the status and message at
 * the top, a per-store list, and each store's goods lines. The field names must match the JSON
 * keys exactly, because no annotations rename them. The boolean flags default to false after
 * parsing unless the JSON carries those keys.
 */
package com.example.jiayouzhan.ui.bean;

import java.util.List;

/**
 * The cart answer of shoppingCart/getShoppingCart, parsed by Gson:
 * {"code":200,"message":"…","result":[{store…,"commodityList":[{goods…}]}]}.
 * One DatasBean per store, one GoodsBean per cart line. The select flags are screen state.
 */
public class ShoppingCarDataBean {
    /**
     * 200 marks success in the shown response shape, and the value stays 0 if the key is absent.
     */
    private int code;
    private String message;
    /**
     * Null when the response has no result key, and getResult returns it unchanged.
     */
    private List<DatasBean> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DatasBean> getResult() {
        return result;
    }

    public static class DatasBean {
        //店铺id
        private String store_id;
        private String id;
        //"1" 加盟 "2" 自营
        private String isDirectly;
        //店铺名称
        private String gas_name;
        //店铺图片
        private String gas_price;
        //店铺是否全选
        private boolean isSelect_shop;
        /**
         * One entry per cart line of this store, and null if the key is missing from the JSON.
         */
        private List<GoodsBean> commodityList;

        public String getStore_id() {
            return store_id;
        }

        public String getId() {
            return id;
        }

        public String getIsDirectly() {
            return isDirectly;
        }

        public String getGas_name() {
            return gas_name;
        }

        public String getGas_price() {
            return gas_price;
        }

        /**
         * Starts false after parsing, and the setter below lets the screen change it when the user
         * ticks a whole store.
         */
        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }

        public List<GoodsBean> getCommodityList() {
            return commodityList;
        }

        public void setCommodityList(List<GoodsBean> commodityList) {
            this.commodityList = commodityList;
        }

        public static class GoodsBean {
            //购物车id
            private String id;
            //商品名称
            private String commodityName;
            //商品图片
            private String commodityPictrue;
            //规格名称
            private String specName;
            //单价
            private String commodityPrice;
            //积分抵扣
            private String pointPrice;
            //数量
            private String commodityNumber;
            //配送方式 1 自提 2 邮寄 3 自提/邮寄
            private String dispatchingType;
            //是否选中
            private boolean isSelect;

            public String getId() {
                return id;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityPictrue() {
                return commodityPictrue;
            }

            public String getSpecName() {
                return specName;
            }

            public String getCommodityPrice() {
                return commodityPrice;
            }

            public String getPointPrice() {
                return pointPrice;
            }

            public String getCommodityNumber() {
                return commodityNumber;
            }

            /**
             * Lets the screen change the quantity locally, but the value stays a string, so
             * callers must convert it before doing arithmetic.
             */
            public void setCommodityNumber(String commodityNumber) {
                this.commodityNumber = commodityNumber;
            }

            public String getDispatchingType() {
                return dispatchingType;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
