package com.example.jiayouzhan.service;

import java.util.ArrayList;

/**快递查询的数据结构
 * nu : 11111111111
 * ischeck : 1
 * condition : F00
 * com : shunfeng
 * status : 200
 * state : 3
 * data : [{"time":"2012-08-28 16:33:19","ftime":"2012-08-28 16:33:19","context":"深圳市 【已交寄】 已离开 [深圳市] 发往 [杭州市]","location":""},{"time":"2012-08-28 11:22:35","ftime":"2012-08-28 11:22:35","context":"深圳市 【已交寄】 已离开 [深圳市] 发往 [杭州市]","location":""},{"time":"2012-08-28 11:00:01","ftime":"2012-08-28 11:00:01","context":"深圳市 【已交寄】 已离开 [深圳市] 发往 [杭州市]","location":""},{"time":"2012-08-27 12:03:55","ftime":"2012-08-27 12:03:55","context":"上海市 【已交寄】 已取件,准备送往下一站","location":""},{"time":"2012-08-27 11:40:22","ftime":"2012-08-27 11:40:22","context":"上海市 【已交寄】 已由 [某某] 揽件","location":""}]
 */

public class ExpressBean {
    /**
     * Public fields whose names match the JSON keys in the sample above, so the parser can fill
     * them by name.
     */
    public String message;//快递公司名称信息
    public String nu;//快递单的编号
    public String ischeck;//是否签收标记
    public String condition;
    public String com;//别名
    public String status;//条目状态
    /**
     * All values, state included, are kept as strings; compare them with string literals such as
     * "3", not with numbers.
     */
    public String state;//物流状态：其中0代表在途，1代表揽件，2代表疑难，3代表签收，4代表退签，5代表同城派送。
    public ArrayList<DataBean> data;

    /**
     * Readable dump of every field, nested entries included, for logging.
     */
    @Override
    public String toString() {
        return "ExpressBean{" +
                "message='" + message + '\'' +
                ", nu='" + nu + '\'' +
                ", ischeck='" + ischeck + '\'' +
                ", condition='" + condition + '\'' +
                ", com='" + com + '\'' +
                ", status='" + status + '\'' +
                ", state='" + state + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One tracking entry in the data list. In the sample, time and ftime hold the same value, and
     * location may be empty.
     */
    public static class DataBean {
        /**
         * time : 2012-08-28 16:33:19
         * ftime : 2012-08-28 16:33:19
         * context : 深圳市 【已交寄】 已离开 [深圳市] 发往 [杭州市]
         * location :
         */

        public String time;
        public String ftime;
        public String context;
        public String location;

        @Override
        public String toString() {
            return "DataBean{" +
                    "time='" + time + '\'' +
                    ", ftime='" + ftime + '\'' +
                    ", context='" + context + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }
}
