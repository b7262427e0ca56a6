/*
 * Builds a device name from manufacturer and model and reads the OS name, both once at
 * construction from the system info of the root components. Later changes to that system info are
 * not seen by the two getters.
 */
package pellevan.saykit.core;

import kotlin.text.StringsKt;

import pellevan.shared.platform.SystemInfo;

public final class DeviceDescriber implements DeviceNameProvider, SystemInfoProvider {
    public final SystemInfoProvider source;
    public final String deviceName;
    public final String osName;
    
    public DeviceDescriber(RootComponents source) {
        this.source = source;
        // source is assigned first because getSystemInfo reads through it.
        SystemInfo.Device device = getSystemInfo().getDevice();
        // Trimming drops the joining space when a part is empty: manufacturer "" and model "X1"
        // give "X1" rather than " X1".
        this.deviceName = StringsKt.trim(device.getManufacturer() + " " + device.getModel()).toString();
        this.osName = device.getOs();
    }
    
    public final String getDeviceName() {
        return this.deviceName;
    }
    
    public final String getOsName() {
        return this.osName;
    }
    
    @Override // pellevan.saykit.core.SystemInfoProvider
    public final SystemInfo getSystemInfo() {
        return this.source.getSystemInfo();
    }
}
