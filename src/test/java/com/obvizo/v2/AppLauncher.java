/*
 * Runs the app end to end in one Robolectric test that prints instead of asserting. It starts
 * BackendServer and prints the app name, base URL and today's date. It then registers for push
 * with a server ping and prints the token and the last line the server received. Finally it opens
 * the gift history of the section named by the section system property, prints each row and saves
 * a PNG of the screen. The server is stopped in finally, even when a step fails.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/**
 * The app's start here: the Robolectric host creates GBApplication from the manifest, with the
 * backend stand-in serving its sample data (stubs/data). Run by the README's start command,
 * mvn -q test -Dtest=AppLauncher [-Dsection=42].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        final BackendServer backend = TestScreens.startBackend();
        try {
            System.out.println("App: " + GBApplication.getAppName() + ", backend " + GBApplication.getAppBaseUrl());
            System.out.println("Today: " + CommonConstants.DateTag.DATE.formater.getDateFormat().format(new Date()));

            System.out.println("Device token: " + TestScreens.handleRegistration(new Intent().putExtra("pingServer", true))
                    .getString("deviceToken", null));
            final List<String> received = Files.readAllLines(new File(TestScreens.BACKEND_DATA, "devices").toPath());
            // The devices file gains a line for every POST and keeps lines from earlier runs, so
            // only the last line is this run's registration.
            System.out.println("Backend received: " + received.get(received.size() - 1));

            final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            final String sectionId = System.getProperty("section", "42");
            final Activity screen = TestScreens.open(home, sectionId);
            final ListView list = TestScreens.waitForHistory(screen);
            System.out.println("Gift history of section " + sectionId + ":");
            // A ListView's children are only the rows it has laid out, header first, so a long
            // history prints only what fits on the screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + TestScreens.rowText(list.getChildAt(i)));
            }
            final View decor = screen.getWindow().getDecorView();
            // The NATIVE graphics mode set on the class lets draw paint real pixels into this
            // bitmap.
            final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the project root when Maven
            // runs the test.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/screen.png");
        } finally {
            backend.stop();
        }
    }
}
