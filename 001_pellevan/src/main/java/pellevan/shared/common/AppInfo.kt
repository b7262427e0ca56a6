package pellevan.shared.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The host app's package, version and app key, read once from the package manager and the
 * manifest meta-data.
 */
class AppInfo(context: Context) {
    class Version(val code: Int, val name: String)

    val packageName: String = context.packageName

    val version: Version

    /**
     * The meta-data pellevan.saykit.appKey, or "" when the manifest has none.
     */
    val apiKey: String

    init {
        val pm = context.packageManager
        @Suppress("DEPRECATION")
        val info = pm.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
        version = Version(code, info.versionName ?: "")
        val meta = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        apiKey = meta?.getString("pellevan.saykit.appKey")?.trim() ?: ""
    }
}
