package pellevan.saykit.core

import com.google.android.ump.ConsentForm

/**
 * A loaded Google consent form, ready to be shown.
 */
data class ConsentFormHolder(val form: ConsentForm)
