/*
 * Holds a qianghao string, its qianghaoname and an int position. The sample in the field comment
 * shows qianghao as text such as "188", so no numeric parsing happens here, and position reads 0
 * until set.
 */
package com.example.jiayouzhan.bean;

public class QiangHaoBean {
    //    "qianghao":"188","qianghaoname":"加油站名称"
    private String qianghao;

    public String getQianghao() {
        return qianghao;
    }

    public void setQianghao(String qianghao) {
        this.qianghao = qianghao;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public String getQianghaoname() {
        return qianghaoname;
    }

    public void setQianghaoname(String qianghaoname) {
        this.qianghaoname = qianghaoname;
    }

    private String qianghaoname;

}
