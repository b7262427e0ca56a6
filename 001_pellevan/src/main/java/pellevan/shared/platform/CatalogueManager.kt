package pellevan.shared.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The catalogue UI: the catalogue page in a full-screen web view. The page is the one init was
 * given, with the placement and its parameters added; once it shows, the shown callback gets the
 * placement. The page reports its own events through the `SayCatalogue.event(name, params)`
 * script bridge.
 */
object CatalogueManager {
    fun interface EventCallback {
        fun onEvent(name: String, params: String)
    }

    fun interface ShownCallback {
        fun onShown(placement: String)
    }

    private var url: String? = null
    private var disableCache = false
    private var eventCallback: EventCallback? = null
    private var shownCallback: ShownCallback? = null

    fun init(context: Context, url: String, disableCache: Boolean) {
        this.url = url
        this.disableCache = disableCache
    }

    fun setEventCallback(callback: EventCallback) {
        eventCallback = callback
    }

    fun setShownCallback(callback: ShownCallback) {
        shownCallback = callback
    }

    /**
     * Shows the page over the activity; false when init has not given a page yet.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun show(activity: Activity, placement: String, params: String): Boolean {
        val base = url ?: return false
        val page = Uri.parse(base).buildUpon()
            .appendQueryParameter("placement", placement)
            .appendQueryParameter("params", params)
            .build().toString()
        val webView = WebView(activity).apply {
            settings.javaScriptEnabled = true
            if (disableCache) settings.cacheMode = WebSettings.LOAD_NO_CACHE
            addJavascriptInterface(PageBridge(), "SayCatalogue")
            loadUrl(page)
        }
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(webView)
            setOnDismissListener { webView.destroy() }
            show()
        }
        shownCallback?.onShown(placement)
        return true
    }

    private class PageBridge {
        @JavascriptInterface
        fun event(name: String, params: String) {
            eventCallback?.onEvent(name, params)
        }
    }
}
