package pellevan.saykit.core

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKit
import pellevan.shared.util.initSharedModule

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyLinkTest {
    @Test
    fun chineseGetsTheCnPageAndOtherLanguagesTheDefault() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        initSharedModule(activity)
        ServiceLocator.application = activity.application
        val languages = ServiceLocator.languageManager.value

        languages.currentLanguage = LanguageOption("zh", "tw", null)
        assertEquals("https://sdk-vendor.example/privacy-policy-cn", SayKit.getPrivacyPolicyLink())
        languages.currentLanguage = LanguageOption("en", null, null)
        assertEquals("https://sdk-vendor.example/privacy-policy", SayKit.getPrivacyPolicyLink())
    }
}
