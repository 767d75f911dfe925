/*
 * Drives a real CardDetail screen and the DiveService against the local test backend, then checks
 * what a CloseSession event does. setUp starts the backend before the service is created, and
 * tearDown closes the activity, if one was built, before destroying the service. The test first
 * waits for the card to load and for a device to be registered, so the backend holds a device and
 * the app holds a refresh token. Only then does it post the event and check that both are gone and
 * that the app moved to Splash.
 */
package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;

import java.lang.reflect.Proxy;

/**
 * The session closed by the REST layer (its CloseSession event, posted when a token refresh
 * fails) while a card detail is open: the device leaves the backend, the settings are cleared and
 * the app starts again at Splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionClosedTest {

    private ServiceController<DiveService> service;
    private ActivityController<CardDetail> controller;

    @Before
    public void setUp() {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        // The controller stays null when the test fails before building the activity, so this
        // check keeps tearDown from failing on its own.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
    }

    @Test
    public void closedSessionDeletesTheDeviceClearsSettingsAndRestartsAtSplash() {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(context, CardDetail.class)
                .putExtra("CARD_ID", "vehicle-blue-ferry").putExtra("CARD_TYPE", "vehicle")
                .putExtra("CARD_WITH_RELATIONS", true).putExtra("is_carousel", false);
        controller = Robolectric.buildActivity(CardDetail.class, intent).setup();
        final CardDetail activity = controller.get();
        // The card has loaded once the modules section exists and holds at least one child; before
        // that the screen is not ready to react.
        TestBackend.await(() -> {
            final View modules = activity.findViewById(R.id.section_modules);
            return modules != null && ((ViewGroup) modules).getChildCount() > 0;
        }, 15000);

        // The device is registered with its push token under the session's user.
        final String pushToken = "fcm-" + System.nanoTime();
        Utils.storeFCMToken(pushToken, context);
        // The proxy listener returns null from every call, so the test ignores the addDevice
        // callbacks and watches the backend state instead.
        RestManager.getInstance().addDevice(pushToken, "test", (ProfileListener) Proxy.newProxyInstance(
                ProfileListener.class.getClassLoader(), new Class<?>[]{ProfileListener.class}, (p, m, a) -> null));
        TestBackend.await(() -> TestBackend.inspect("devices").contains(pushToken), 10000);
        // A refresh token must be stored here, or the null check after closing would prove
        // nothing.
        assertNotNull(Utils.getStoredRefreshToken(context));

        // A manager whose token refresh failed closes the session on the REST bus.
        RestEventBusManager.getInstance().post(new CloseSession(RestEventBusIds.CLOSE_SESSION.getName()));

        TestBackend.await(() -> !TestBackend.inspect("devices").contains(pushToken), 10000);
        assertNull(Utils.getStoredRefreshToken(context));
        // With the access token cleared, the stored-token getter is expected to yield the "Bearer
        // " prefix joined to null.
        assertEquals("Bearer null", Utils.getStoredToken(context));
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
