/*
 * Plain data holder for the order list screens: a Bean wraps a list of orders, and each DatasBean
 * keeps one order's header values as strings plus its goods lines as Option objects. Amounts,
 * counts and status codes are all stored as the strings they are given, so any parsing or
 * comparison is up to the code that reads them. Setters only assign and getters return the stored
 * reference, with no checks.
 */
package com.example.jiayouzhan.ui.bean;

import java.util.List;

/**
 * Order list model: datas holds one DatasBean per order (or shop group) and each DatasBean its
 * goods lines as Options. Lists are kept by reference, so a list set before it is filled shows
 * what is added to it later.
 */
public class Bean {
    /**
     * Null until setDatas is called, because no default empty list is created, so readers of
     * getDatas must check for null.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so it can be created without a Bean instance and filled on its own before
     * being added to the list.
     */
    public static class DatasBean {
        //店铺名称
        private String title;
        //实付金额
        private String shifu;
        //订单状态 0 待支付 1 待发货 2 待收货 3 待自提 4 已取消 5 已完成
        private String orderStatus;
        //订单类型，"1" 自提
        private String orderType;
        //退款状态
        private String refundStates;
        private String orderId;
        //用户余额
        private String userMoney;
        //核销码
        private String orderNumber;
        //查询的订单类型
        private String type;
        /**
         * Null until setOptions is called, so readers of getOptions must handle null.
         */
        private List<Option> options;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShifu() {
            return shifu;
        }

        public void setShifu(String shifu) {
            this.shifu = shifu;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        /**
         * The status code is kept as a string such as "0" or "5", so compare it with equals, not
         * ==.
         */
        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderType() {
            return orderType;
        }

        /**
         * Only "1", meaning pickup, has a stated meaning, and this setter stores any value without
         * checking it.
         */
        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getRefundStates() {
            return refundStates;
        }

        public void setRefundStates(String refundStates) {
            this.refundStates = refundStates;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public void setUserMoney(String userMoney) {
            this.userMoney = userMoney;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        /**
         * One goods line of an order.
         */
        public static class Option {
            //商品名称
            private String name;
            //规格
            private String canshu;
            //价格
            private String price;
            //数量
            private String num;
            //重量
            private String weight;
            //积分
            private String jifen;
            //筛选项文字
            private String datas;
            //商品图片
            private String dingimage;
            //订单id
            private String orderIds;
            //退款状态
            private String refundState;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCanshu() {
                return canshu;
            }

            public void setCanshu(String canshu) {
                this.canshu = canshu;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Returned as the string given, for example "2", so a caller that multiplies it by
             * price must parse both, and either may be null.
             */
            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getWeight() {
                return weight;
            }

            public String getJifen() {
                return jifen;
            }

            public String getDatas() {
                return datas;
            }

            public String getDingimage() {
                return dingimage;
            }

            public void setDingimage(String dingimage) {
                this.dingimage = dingimage;
            }

            /**
             * Each goods line carries its own order id string, separate from the parent DatasBean
             * orderId.
             */
            public String getOrderIds() {
                return orderIds;
            }

            public void setOrderIds(String orderIds) {
                this.orderIds = orderIds;
            }

            /**
             * Refund state per goods line, which is separate from the parent's refundStates for
             * the whole order.
             */
            public void setRefundState(String refundState) {
                this.refundState = refundState;
            }
        }
    }
}
