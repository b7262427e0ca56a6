// Stand-in for Amazon APS's bid; MAX gets it as it is.
package com.amazon.device.ads;

public final class DTBAdResponse {
    private final String appId;
    private final String slotId;

    public DTBAdResponse(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{appId=" + appId + ", slotId=" + slotId + "}";
    }
}
