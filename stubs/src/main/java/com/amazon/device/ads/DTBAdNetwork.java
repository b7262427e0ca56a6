// Stand-in for Amazon APS's list of mediations.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
