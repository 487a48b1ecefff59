/*
 * Launches the activity, advances 1.5 s of fake time to the privacy popup, sleeps one real second
 * so the fetch can land, prints the popup text and saves a screenshot as target/screen.png.
 */
package com.dravinix.diffanimal;

import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileOutputStream;

/** Starts the app as Android does (see the README); not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        DWActivityTest.launch();
        TextView text = DWActivityTest.popup(1500).getContentView().findViewById(R.id.ad_description);
        Thread.sleep(1000);
        DWActivityTest.idle(0);
        System.out.println("Privacy dialog: " + text.getText());
        // NATIVE graphics mode lets the screenshot hold real pixels; the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            ShadowInstrumentation.getInstrumentation().getUiAutomation().takeScreenshot()
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
