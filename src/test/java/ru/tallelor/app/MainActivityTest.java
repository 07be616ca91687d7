/*
 * Tests the tallelor/fg method channel that MainActivity registers on launch. start queues an
 * intent for WsForegroundService with session and base extras, and stop queues one with the STOP
 * action; both answer true. Any other method answers NOT_IMPLEMENTED and starts nothing.
 */
package ru.tallelor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BinaryMessenger messenger;

    @Before
    public void launch() {
        // setup runs onCreate, where the FlutterActivity stub hands its engine to
        // configureFlutterEngine, so the handler is in place before each test.
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().engine.getDartExecutor().getBinaryMessenger();
    }

    private Intent nextService() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void launchOpensTheChannel() {
        // The stub messenger answers null when a channel has no handler, so a non-null answer here
        // proves tallelor/fg is registered while other is not.
        assertNotNull(messenger.send("tallelor/fg", "stop", Map.of()));
        assertNull(messenger.send("other", "stop", Map.of()));
    }

    @Test
    public void startStartsTheServiceWithSessionAndBase() {
        assertEquals(true, messenger.send("tallelor/fg", "start", Map.of("session", "s1", "base", "http://h")));
        Intent intent = nextService();
        assertEquals(WsForegroundService.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra("session"));
        assertEquals("http://h", intent.getStringExtra("base"));
    }

    @Test
    public void stopSendsTheStopAction() {
        assertEquals(true, messenger.send("tallelor/fg", "stop", Map.of()));
        Intent intent = nextService();
        assertEquals(WsForegroundService.class.getName(), intent.getComponent().getClassName());
        assertEquals("STOP", intent.getAction());
    }

    @Test
    public void otherCallsAreNotImplemented() {
        assertSame(BinaryMessenger.NOT_IMPLEMENTED, messenger.send("tallelor/fg", "pause", Map.of()));
        // getNextStartedService gives null when no service was started, so pause did not start or
        // stop the service.
        assertNull(nextService());
    }
}
