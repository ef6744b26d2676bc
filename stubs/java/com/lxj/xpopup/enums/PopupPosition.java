/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: on which side of the
 * atView a part-shadow popup opens.
 */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    /** Above the view, the shadow covering the screen above it. */
    Top,
    /** Below the view, the shadow covering the screen below it. */
    Bottom
}
