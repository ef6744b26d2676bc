/*
 * Shows a web page in a WebView, taking the URL and title from intent extras that actionStart
 * sets. onCreate configures the view and attaches a chrome client that updates the progress bar
 * and the back and forward buttons on every progress update. Toolbar clicks go through onClick to
 * reload, navigate, close, or open a menu that copies the starting URL. The binding is assigned in
 * onCreate and every other method uses it with !!, so none of them may run before it.
 */
package com.belnelin.common.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.belnelin.common.R
import com.belnelin.common.base.BaseActivity
import com.belnelin.common.databinding.ActivityWebBinding

class WebActivityKt : BaseActivity(), View.OnClickListener {

    private var binding: ActivityWebBinding? = null
    private var url: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityWebBinding>(this, R.layout.activity_web)
        // This placeholder shows only until the title extra is applied at the end of onCreate.
        binding!!.includeTitle.textTitleTitle.setText(R.string.value_loading)
        binding!!.clickListener = this
        binding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar hides; below that it shows the value, so 40 sets the progress to
                // 40. The buttons are refreshed on each callback because history changes as pages
                // load.
                if (newProgress >= 100) {
                    binding!!.pbProgress.visibility = View.GONE
                } else {
                    binding!!.pbProgress.visibility = View.VISIBLE
                    binding!!.pbProgress.progress = newProgress
                }
                val canGoBack = binding!!.webView.canGoBack()
                val canGoForward = binding!!.webView.canGoForward()
                enableView(binding!!.ivGoBack, canGoBack)
                enableView(binding!!.ivGoForward, canGoForward)
                super.onProgressChanged(view, newProgress)
            }
        }
        val settings = binding!!.webView.settings
        // File access is off, so file: URLs and cross-origin reads from them are refused.
        // JavaScript, DOM storage, database and app cache are on for ordinary pages.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        settings.builtInZoomControls = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding!!.webView.webViewClient = WebViewClient()
        url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        binding!!.webView.loadUrl(url)
        binding!!.includeTitle.textTitleTitle.text = title
        // Back starts disabled but keeps full opacity until the first progress callback runs
        // enableView.
        binding!!.ivGoBack.isEnabled = false
    }

    fun refresh(view: View) {
        binding!!.webView.reload()
        Toast.makeText(this, R.string.value_web_refresh_hint, Toast.LENGTH_SHORT).show()
    }

    fun goBack(view: View) {
        if (binding!!.webView.canGoBack()) {
            binding!!.webView.goBack()
        }
    }

    fun goForward(view: View) {
        // The flags are read before goForward, so the buttons reflect the state before navigating;
        // the next progress callback corrects them.
        val canGoBack = binding!!.webView.canGoBack()
        val canGoForward = binding!!.webView.canGoForward()
        if (canGoForward)
            binding!!.webView.goForward()
        binding!!.ivGoBack.isEnabled = canGoBack
        binding!!.ivGoForward.isEnabled = canGoForward
    }


    private fun enableView(view: View, enable: Boolean) {
        if (enable) {
            view.alpha = 1f
        } else {
            // Disabled buttons are dimmed to 30% opacity as well as made unclickable.
            view.alpha = 0.3f
        }
        view.isEnabled = enable
    }


    fun goMenu(view: View) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.value_menu)
        val cities = arrayOf(getString(R.string.value_menu_copy_link))
        // The item is matched by its label, not its index. The copied URL is the one from the
        // intent, not the page currently shown after navigation.
        builder.setItems(cities) { di, i ->
            if (cities[i] == getString(R.string.value_menu_copy_link)) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("text", url)
                clipboard.setPrimaryClip(clipData)
                Toast.makeText(this, R.string.value_copy_success, Toast.LENGTH_SHORT).show()
            }
        }
        builder.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_click_title_close -> finish()
            R.id.iv_go_back -> goBack(v)
            R.id.iv_go_forward -> goForward(v)
            R.id.iv_refresh -> refresh(v)
            R.id.iv_menu -> goMenu(v)
        }
    }

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity, url: String, title: String) {
            val intent = Intent(activity, WebActivityKt::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }
}
