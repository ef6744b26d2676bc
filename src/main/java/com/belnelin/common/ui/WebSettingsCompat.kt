package com.belnelin.common.ui

import android.webkit.WebSettings

/**
 * WebSettings.setAppCacheEnabled left Android in API 33 (the application cache with it); the SDK
 * built against here has no such member, so WebActivityKt's call lands here and does nothing.
 */
fun WebSettings.setAppCacheEnabled(enabled: Boolean) {
}
