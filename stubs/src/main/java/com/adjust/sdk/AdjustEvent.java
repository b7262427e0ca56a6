// Stand-in for an Adjust event: it only keeps its token, order id and revenue for Adjust.trackEvent.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public String orderId;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return eventToken + " orderId=" + orderId + " revenue=" + revenue + " " + currency;
    }
}
