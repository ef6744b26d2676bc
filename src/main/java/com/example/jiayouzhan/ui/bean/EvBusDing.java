/*
 * Holds one tab_id string, reachable through the public field or its getter and setter.
 */
package com.example.jiayouzhan.ui.bean;

public class EvBusDing {
    public String tab_id;

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }
}
