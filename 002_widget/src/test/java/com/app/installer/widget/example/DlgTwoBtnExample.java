/*
 * Prints each step of driving the two-button bar to standard output. A run shows the layout's
 * default texts, the texts and colours after the setters, and which listener each click reached.
 */
package com.app.installer.widget.example;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.app.installer.widget.DlgTwoBtn;
import com.splits.installer.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates the two-button bar from its layout, sets its texts, colours and click listeners, and
 * clicks both buttons. Android runs under Robolectric, so main hands this class to JUnit's runner.
 * Run it with: mvn -o -q -B test-compile exec:exec -pl 002_widget
 */
@RunWith(RobolectricTestRunner.class)
public class DlgTwoBtnExample {
    /**
     * Prints each failure's stack trace, then exits with 0 only when every test in the class
     * passed and 1 otherwise, so a build step can tell the outcome.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DlgTwoBtnExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        DlgTwoBtn bar = (DlgTwoBtn) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dlg_two_btn, null);
        TextView cancel = bar.findViewById(R.id.dlg_two_btn_cancel);
        TextView sure = bar.findViewById(R.id.dlg_two_btn_sure);
        // Shows the texts the layout gives the buttons before any setter runs.
        System.out.println("Inflated " + bar.getClass().getSimpleName() + ": cancel=\"" + cancel.getText()
                + "\" sure=\"" + sure.getText() + "\"");

        bar.setCancelText("Not now");
        bar.setSureText("Install");
        bar.setCancelColor(Color.GRAY);
        bar.setSureColor(Color.BLUE);
        System.out.println("Set texts: cancel=\"" + cancel.getText() + "\" sure=\"" + sure.getText() + "\"");
        // %08X prints each colour as eight hex digits with alpha first; for example, Color.BLUE
        // prints as #FF0000FF.
        System.out.println(String.format("Set colours: cancel=#%08X sure=#%08X",
                cancel.getCurrentTextColor(), sure.getCurrentTextColor()));

        // The cast relies on the listener being handed the clicked TextView, so each printed line
        // shows the text its setter gave that button.
        bar.setCancelClick(v -> System.out.println("Cancel listener got the click on \"" + ((TextView) v).getText() + "\""));
        bar.setSureClick(v -> System.out.println("Sure listener got the click on \"" + ((TextView) v).getText() + "\""));
        System.out.println("Clicking sure, then cancel");
        sure.performClick();
        cancel.performClick();
    }
}
