// Stand-in for Adjust's attribution record: the fields the SDK reads. No attribution server is
// reached here; a test or run builds one and hands it to Adjust.setAttribution.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String fbInstallReferrer;

    @Override
    public String toString() {
        return "AdjustAttribution(network=" + network + ", campaign=" + campaign + ", adgroup=" + adgroup
                + ", creative=" + creative + ", clickLabel=" + clickLabel + ", trackerToken=" + trackerToken
                + ", trackerName=" + trackerName + ", fbInstallReferrer=" + fbInstallReferrer + ")";
    }
}
