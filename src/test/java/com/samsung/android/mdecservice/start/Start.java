/*
 * Starts the app in Robolectric and points it at locally started entitlement and message-store
 * servers. It then renders the launcher activity and records the outcome. Each step appends a line
 * to one report, which is printed and written to screen.txt even when no launcher can be shown.
 * The three helpers are started first and stopped last, in reverse order. The launcher's decor
 * view is walked for visible texts and drawn into launcher.png.
 */
package com.samsung.android.mdecservice.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.messaging.MessagingApp;
import standin.server.EntitlementServer;
import standin.server.MessageStoreServer;

/**
 * The start: Robolectric plays the host. It creates the Application from the manifest, runs the server stand-ins
 * (their addresses stored where the developer screen's server address goes) and the messaging app's stand-in, opens
 * the launcher screen the manifest names and writes what that screen shows (its texts and a PNG) under target/start/.
 * Run by the README's start command (mvn -q test -Dtest=Start); the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Relative to the working directory; mkdirs returns false if the folder already exists,
        // which is ignored.
        File out = new File("target/start");
        out.mkdirs();
        StringBuilder report = new StringBuilder();
        report.append("Application ").append(app.getClass().getName()).append(" started (package ")
                .append(app.getPackageName()).append(")\n");

        EntitlementServer entitlementServer = EntitlementServer.start();
        MessageStoreServer messageStoreServer = MessageStoreServer.start();
        // The entitlement server learns the message store's base URL before the app is given any
        // address.
        entitlementServer.setNmsAddress(messageStoreServer.baseUrl());
        // The same entitlement address is written twice, once as the specific default ACS and once
        // as the global entitlement server.
        EntitlementProviderDao.updateSpecificDefaultAcs(app, entitlementServer.address());
        EntitlementProviderDao.updateGlobalEntitlementServerAddress(app, entitlementServer.address());
        report.append("Entitlement server stand-in at ").append(entitlementServer.address())
                .append(", message store server stand-in at ").append(messageStoreServer.baseUrl()).append('\n');
        MessagingApp messagingApp = MessagingApp.start(app);
        report.append("Messaging app stand-in serving the external messaging API in this process\n");

        // Android returns null here when no activity in the manifest declares the MAIN action with
        // the LAUNCHER category.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = null;
        if (launch == null) {
            report.append("The manifest names no launcher screen.\n");
        } else {
            try {
                launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A missing class leaves launcher null, so the rendering block is skipped and only
                // the report is written.
                report.append("The launcher screen ").append(launch.getComponent().getClassName())
                        .append(" is not in the build yet.\n");
            }
        }
        if (launcher != null) {
            // setup() runs the activity through create, start, postCreate, resume and visible,
            // passing the launch intent, so it starts as if launched from the home screen.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs work the activity posted during startup, so texts and layout reflect it before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            report.append("Launcher screen ").append(launcher.getName()).append(" shows:\n");
            collectTexts(root, report);
            // Uses the laid-out size; createBitmap rejects zero. With w411dp-h891dp at xxhdpi
            // (3x), a window filling the screen is 1233 by 2673 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(out, "launcher.png");
            try (FileOutputStream stream = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            report.append("Picture: ").append(png.getPath()).append('\n');
        }
        // Written after both branches above, so the file records the launcher result or the reason
        // there is none.
        Files.write(new File(out, "screen.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(report);
        // Stopped in the reverse of their start order.
        messagingApp.stop();
        messageStoreServer.stop();
        entitlementServer.stop();
    }

    /**
     * Walks the tree depth first in child index order, appending each visible non-empty TextView
     * text with a two-space indent.
     */
    private static void collectTexts(View view, StringBuilder report) {
        // A view that is not VISIBLE (INVISIBLE or GONE) cuts off its whole subtree, so hidden
        // children add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty or null texts are left out, so blank labels add no lines to the report.
            if (text != null && text.length() > 0) {
                report.append("  ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), report);
            }
        }
    }
}
