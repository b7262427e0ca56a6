// Stand-in for AppLovin MAX's mediation: one load of an ad unit asks a few networks in turn.
package com.applovin.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Waterfall {
    public static final int NO_FILL = 204;

    private static final String[] NETWORKS = {"AppLovin", "Google AdMob", "Unity Ads", "Mintegral", "Liftoff", "ironSource"};
    private static final int NETWORKS_PER_LOAD = 3;
    private static final Map<String, Integer> LOAD_COUNTS = new HashMap<>();

    /** The filled ad, or null when no network filled. */
    public final MaxAd ad;
    /** Why nothing filled, or null when an ad did. */
    public final MaxError error;

    private Waterfall(MaxAd ad, MaxError error) {
        this.ad = ad;
        this.error = error;
    }

    /**
     * Three networks, picked from the ad unit id, each bid a CPM of 0.5 to 10 dollars that follows
     * from the unit and the number of its load. The first whose bid reaches the floor (CPM in
     * dollars, as the "jC7Fp" extra parameter gives it; none when null or unreadable) fills; the
     * ones before it fail with no fill and the ones after it are not asked. noFill makes every
     * network fail; a positive bid is every network's CPM in place of its own.
     */
    public static Waterfall load(Context context, String adUnitId, MaxAdFormat format, String floor, boolean noFill, double bid) {
        double floorCpm = parseFloor(floor);
        int loadNumber;
        synchronized (LOAD_COUNTS) {
            loadNumber = LOAD_COUNTS.getOrDefault(adUnitId, 0) + 1;
            LOAD_COUNTS.put(adUnitId, loadNumber);
        }
        int first = Math.floorMod(adUnitId.hashCode(), NETWORKS.length);
        List<MaxNetworkResponseInfo> responses = new ArrayList<>();
        long latency = 0;
        int winner = -1;
        double winningCpm = 0;
        for (int i = 0; i < NETWORKS_PER_LOAD; i++) {
            String network = NETWORKS[(first + i) % NETWORKS.length];
            int seed = (adUnitId + ":" + loadNumber + ":" + network).hashCode();
            boolean bidding = i == 0;
            Bundle credentials = new Bundle();
            credentials.putString("placement_id", placementId(network, adUnitId));
            if (winner >= 0) {
                responses.add(new MaxNetworkResponseInfo(MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED,
                        new MaxMediatedNetworkInfo(network), credentials, bidding, 0, null));
                continue;
            }
            long networkLatency = 20 + ((seed >>> 16) & 0x1ff);
            latency += networkLatency;
            double cpm = bid > 0 ? bid : 0.5 + (seed & 0xffff) / 65535.0 * 9.5;
            if (!noFill && cpm >= floorCpm) {
                winner = i;
                winningCpm = cpm;
                responses.add(new MaxNetworkResponseInfo(MaxNetworkResponseInfo.AdLoadState.AD_LOADED,
                        new MaxMediatedNetworkInfo(network), credentials, bidding, networkLatency, null));
            } else {
                responses.add(new MaxNetworkResponseInfo(MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD,
                        new MaxMediatedNetworkInfo(network), credentials, bidding, networkLatency, new MaxError(NO_FILL, "No Fill", null)));
            }
        }
        MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(latency, responses);
        if (winner < 0) {
            return new Waterfall(null, new MaxError(NO_FILL, "No Fill", "no fill from " + responses.size() + " networks"));
        }
        String network = responses.get(winner).getMediatedNetwork().getName();
        String placement = placementId(network, adUnitId);
        String creativeId = "crv-" + Integer.toHexString((adUnitId + ":" + loadNumber).hashCode());
        double revenue = winningCpm / 1000.0;
        JSONObject json = new JSONObject();
        try {
            json.put("ad_unit_id", adUnitId);
            json.put("network_name", network);
            json.put("creative_id", creativeId);
            json.put("revenue", revenue);
            json.put("settings", new JSONObject().put("device_id", deviceId(context)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MaxAd ad;
        if (format == MaxAdFormat.NATIVE) {
            ad = new he(adUnitId, format, network, placement, creativeId, revenue, waterfall, json);
        } else if (format == MaxAdFormat.INTERSTITIAL || format == MaxAdFormat.REWARDED) {
            ad = new ie(adUnitId, format, network, placement, creativeId, revenue, waterfall, json);
        } else {
            ad = new me(adUnitId, format, network, placement, creativeId, revenue, waterfall, json);
        }
        return new Waterfall(ad, null);
    }

    /** An ad of the unit that never filled, for a show that fails before any load did. */
    public static MaxAd unfilled(String adUnitId, MaxAdFormat format) {
        return new ie(adUnitId, format, null, null, null, 0.0, null, new JSONObject());
    }

    private static double parseFloor(String floor) {
        if (floor == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(floor);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static String placementId(String network, String adUnitId) {
        return network.toLowerCase().replace(' ', '_') + "_" + Integer.toHexString(adUnitId.hashCode());
    }

    /** One id per install, kept in the app's preferences. */
    private static synchronized String deviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("applovin_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
