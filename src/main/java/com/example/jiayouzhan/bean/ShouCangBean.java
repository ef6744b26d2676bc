/*
 * Holds a collection result: an int value, a collectionId, and dispatchingType and isDirectly as
 * Strings.
 */
package com.example.jiayouzhan.bean;

public class ShouCangBean {

    /**
     * value : 1
     * collectionId : 4
     */
    //返回值 0 删除成功 1增加成功
    public int value;
    //收藏的标识
    public String collectionId;
    // 专卖店类型  2=铺类
    public String dispatchingType;
    //是否可以购买 0 可以购买 1专卖店不可购买
    public String isDirectly;

    public String getIsDirectly() {
        return isDirectly;
    }

    public void setIsDirectly(String isDirectly) {
        this.isDirectly = isDirectly;
    }

    public String getDispatchingType() {
        return dispatchingType;
    }

    public void setDispatchingType(String dispatchingType) {
        this.dispatchingType = dispatchingType;
    }

    /**
     * value is an int, so a new instance reads 0 before any setter runs, which is the same number
     * the field comment gives for a successful delete.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
