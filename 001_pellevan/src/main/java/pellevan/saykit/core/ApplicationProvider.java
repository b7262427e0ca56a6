/*
 * Supplies the Android Application object through its single getApplication method.
 */
package pellevan.saykit.core;

import android.app.Application;

public interface ApplicationProvider {

    Application getApplication();
}
