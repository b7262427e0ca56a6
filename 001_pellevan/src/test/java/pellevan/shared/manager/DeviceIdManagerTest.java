/*
 * Checks under Robolectric that the device id from DeviceIdManagerKt is not empty and that a
 * second read after clearDeviceId gives back the same id.
 */
package pellevan.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    /**
     * Hands the Robolectric application in as the context, so both reads below go through the same
     * application.
     */
    private final DeviceIdManager.Dependencies dependencies = new DeviceIdManager.Dependencies() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    @Test
    public void deviceIdStaysTheSameAfterARestart() {
        String first = DeviceIdManagerKt.DeviceIdManager(dependencies).getValue();

        // A restart loses the in-memory copy; the id comes back from the preferences.
        DeviceIdManagerKt.clearDeviceId();
        String afterRestart = DeviceIdManagerKt.DeviceIdManager(dependencies).getValue();

        // An empty first id would let the equality below pass trivially, so the empty case is
        // ruled out first.
        assertNotEquals("", first);
        assertEquals(first, afterRestart);
    }
}
