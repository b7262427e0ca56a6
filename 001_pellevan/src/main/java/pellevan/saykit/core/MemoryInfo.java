/*
 * Reports free and total RAM from the shared SystemInfo, dividing each reading by 1048576 (2^20)
 * and truncating.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.SystemInfo;

public final class MemoryInfo implements SystemInfoAccess {
    public final SystemInfoAccess source;
    
    public MemoryInfo(RootComponents source) {
        this.source = source;
    }
    
    @Override // pellevan.saykit.core.SystemInfoAccess
    public final SystemInfo getSystemInfo() {
        return this.source.getSystemInfo();
    }
    
    public final int getFreeRamMb() {
        // Each call runs calculateRam again; 3,221,225,472 gives 3072, and anything under 1048576
        // gives 0.
        return (int) (this.source.getSystemInfo().calculateRam().getFree() / 1048576);
    }
    
    public final int getTotalRamMb() {
        return (int) (this.source.getSystemInfo().calculateRam().getTotal() / 1048576);
    }
}
