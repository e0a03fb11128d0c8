package com.sollevik.dianxianshequ;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Shared by the tests: the server stand-in on loopback, and waiting for its replies.
 */
public class TestUtil {
    /** Starts the server stand-in once for the test JVM; the app reads its address. */
    public static String server() {
        // Called in every setUp, so the click flag is reset before each test. The returned base
        // address is put in front of relative paths such as "stored/errors".
        try {
            // ButterKnife's click listener turns clicks off until a posted runnable turns them on
            // again; a test that ends right after a click leaves them off for the next test.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no instance is given.
            enabled.setBoolean(null, true);
            return StubServer.ensureStarted();
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time, since replies come from real background
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Queued main-thread work, including replies posted from background threads, runs
            // before every check. So even a condition that is already true gets one idle first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short real sleep gives background threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the server stand-in has stored, e.g. get("stored/errors"). */
    public static String get(String path) {
        // Read fresh on every call, so repeated calls see new records.
        try (InputStream in = new URL(server() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The code the server stand-in sent to the phone. */
    public static String code(String phone) {
        // The stored codes must be one JSON object keyed by phone number.
        return new JsonParser().parse(get("stored/codes")).getAsJsonObject().get(phone).getAsString();
    }
}
