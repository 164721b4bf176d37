/*
 * Test helpers that every test calls in a set order: startServer, then newActivity, then the SDK
 * call. waitUntil or settle then lets background requests and main-looper work finish before
 * asserting. dialog, view, type and click reach the SDK's screens by fragment tag and resource
 * name.
 */
package com.dorrivan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: one stand-in server on the port the manifest and config name (state lives
 * for the whole run, so each test uses its own account names), a game Activity, and a wait that
 * runs the main looper while the SDK's requests run on their threads.
 */
public final class SdkTestSupport {
    /**
     * Static, so the server starts once per test JVM even though each test class calls
     * startServer.
     */
    private static boolean serverStarted;

    private SdkTestSupport() {
    }

    public static void startServer() throws Exception {
        if (!serverStarted) {
            // Port 18080 matches the base address the tests compare service URLs with.
            StandInServer.start(18080);
            serverStarted = true;
        }
    }

    /** A game Activity on a device that granted READ_PHONE_STATE (DybSdkMatrix reads the device id). */
    public static Activity newActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks the SDK posted to the main thread; the condition is
            // checked afterwards.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once ten seconds have passed. The 20 ms sleep between rounds gives the request
            // threads time to run.
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** Lets pending requests finish when there is nothing to wait for but their end. */
    public static void settle() {
        // Ten rounds of a 50 ms sleep plus a looper idle, about half a second in all.
        for (int i = 0; i < 10; i++) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** DybSdkMatrix drops a login, pay or exit within two seconds of the last one. */
    public static void resetThrottle() throws Exception {
        Field field = DybSdkMatrix.class.getDeclaredField("time_last");
        field.setAccessible(true);
        // setLong with a null target writes the static field. Setting it to 0 makes the last call
        // look long ago.
        field.setLong(null, 0);
    }

    public static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static View view(DialogFragment dialog, String id) {
        // ResourceUtil.getid turns the id name into the numeric view id.
        return dialog.getDialog().findViewById(ResourceUtil.getid(id));
    }

    public static void type(DialogFragment dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    public static void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        // Settling after the click lets the screen's request and any follow-up dialog land before
        // the caller looks.
        settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
