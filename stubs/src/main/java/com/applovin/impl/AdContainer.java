// Stand-in for AppLovin MAX's ad rendering: a plain placeholder that counts one impression once on screen.
package com.applovin.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class AdContainer extends FrameLayout {
    private MaxAd shownAd;
    private Runnable pendingImpression;

    public AdContainer(Context context) {
        super(context);
    }

    /** Shows the ad; onImpression runs once, as soon as this view is attached to a window. */
    public void show(MaxAd ad, Runnable onImpression) {
        removeAllViews();
        TextView content = new TextView(getContext());
        content.setText("Ad · " + ad.getNetworkName());
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.DKGRAY);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shownAd = ad;
        pendingImpression = onImpression;
        if (isAttachedToWindow()) {
            firePendingImpression();
        }
    }

    public MaxAd getShownAd() {
        return shownAd;
    }

    public void clear() {
        removeAllViews();
        shownAd = null;
        pendingImpression = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firePendingImpression();
    }

    private void firePendingImpression() {
        Runnable impression = pendingImpression;
        pendingImpression = null;
        if (impression != null) {
            post(impression);
        }
    }
}
