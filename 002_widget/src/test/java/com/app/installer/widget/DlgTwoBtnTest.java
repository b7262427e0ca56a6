/*
 * Inflates the two-button bar from its layout and sets its texts, colours and click listeners
 * through its setters. It then checks that each value landed on the intended button and that each
 * click reached its matching listener.
 */
package com.app.installer.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.splits.installer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlgTwoBtnTest {
    @Test
    public void settersChangeBothButtonsAndClicksReachTheirListeners() {
        // With a null parent the bar is the layout's root view, and the cast holds only if that
        // root is a DlgTwoBtn.
        DlgTwoBtn bar = (DlgTwoBtn) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dlg_two_btn, null);
        TextView cancel = bar.findViewById(R.id.dlg_two_btn_cancel);
        TextView sure = bar.findViewById(R.id.dlg_two_btn_sure);
        List<String> clicks = new ArrayList<>();

        bar.setCancelText("Later");
        bar.setSureText("Install");
        bar.setCancelColor(Color.RED);
        bar.setSureColor(Color.GREEN);
        bar.setCancelClick(v -> clicks.add("cancel"));
        bar.setSureClick(v -> clicks.add("sure"));
        // Sure is clicked before cancel, so the expected order ["sure", "cancel"] shows that each
        // click reached its own listener, not just that both fired.
        sure.performClick();
        cancel.performClick();

        assertEquals("Later", cancel.getText().toString());
        assertEquals("Install", sure.getText().toString());
        assertEquals(Color.RED, cancel.getCurrentTextColor());
        assertEquals(Color.GREEN, sure.getCurrentTextColor());
        assertEquals(Arrays.asList("sure", "cancel"), clicks);
    }
}
