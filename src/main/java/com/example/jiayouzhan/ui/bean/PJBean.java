/*
 * Holds review data for a goods page: a PJBean wraps a list of reviews, and each DatasBean keeps
 * one review's text and score in public fields. Setters only assign, and the pictures are attached
 * separately through setOptions.
 */
package com.example.jiayouzhan.ui.bean;

import java.util.List;

/**
 * Goods reviews: one DatasBean per review, its pictures as Options.
 */
public class PJBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        //头像
        public String pj_img;
        //昵称
        public String pj_phone;
        //规格
        public String pj_rongliang;
        //日期
        public String pj_riqi;
        //时间
        public String pj_tiem;
        //评价内容
        public String pj_neirong;
        //评分
        public int pingfen;
        /**
         * Null until setOptions is called, so readers of getOptions must check for null.
         */
        private List<Option> options;

        public void setPj_img(String pj_img) {
            this.pj_img = pj_img;
        }

        public void setPj_phone(String pj_phone) {
            this.pj_phone = pj_phone;
        }

        public void setPj_rongliang(String pj_rongliang) {
            this.pj_rongliang = pj_rongliang;
        }

        public void setPj_tiem(String pj_tiem) {
            this.pj_tiem = pj_tiem;
        }

        public void setPj_neirong(String pj_neirong) {
            this.pj_neirong = pj_neirong;
        }

        /**
         * Stores the score as an int with no range check, so any bounds are left to the caller.
         */
        public void setPingfen(int pingfen) {
            this.pingfen = pingfen;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        /**
         * One review picture.
         */
        public static class Option {
            //图片地址
            public String image;

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
