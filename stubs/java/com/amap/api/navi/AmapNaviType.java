/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi), which no registry here serves: how
 * the route is travelled.
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
