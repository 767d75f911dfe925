/*
 * Runs the REST layer against the stub backend process. setUp starts the backend before
 * DiveService is created, so the service sees the backend URLs in system properties. Calls turns a
 * listener interface into a proxy that records each callback by name, and call() idles the main
 * looper until any callback arrives. The tests share the stored token and the Authorization header
 * in RestService, and the 401 test changes both to force the refresh and close-session paths.
 */
package es.sytenex.emdt.dive.restmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.MiniCardList;
import es.sytenex.emdt.dive.restmanager.datawrappers.SearchCatalogData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.CatalogListener;
import es.sytenex.emdt.dive.restmanager.listeners.ListsHomeListener;
import es.sytenex.emdt.dive.restmanager.listeners.TvEventListener;
import es.sytenex.emdt.dive.restmanager.restmanager.RestService;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The REST layer as DiveService sets it up, against the stub backend: token, home lists, card
 * detail, search, TV alarm, and the 401 rule (refresh and retry, or close the session).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSessionTest {

    private ServiceController<DiveService> service;
    private Context context;

    @Before
    public void setUp() {
        // Reuses the backend process already started in this JVM and sets the URL properties
        // again.
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // A fresh service per test, destroyed in tearDown.
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void getsTokenListsCardSearchAndSetsAlarm() {
        RestManager rest = RestManager.getInstance();
        assertEquals("Bearer null", Utils.getStoredToken(context));

        // No token yet: the first call is refused, a token is fetched and the call repeated.
        ListsHome[] lists = (ListsHome[]) new Calls().call(ListsHomeListener.class, "onListsHomeReceived",
                l -> rest.getListsHome(l))[0];
        assertTrue(Utils.checkStoredToken());
        MiniCard card = null;
        for (ListsHome list : lists) {
            if (card == null && list instanceof MiniCardList) {
                card = ((MiniCardList) list).getItems().get(0);
            }
        }
        final String cardId = card.getCardId();

        CardDetail detail = (CardDetail) new Calls().call(CardCallback.class, "onCardDataReceived",
                l -> rest.getFrontCard(cardId, l, true))[0];
        assertEquals(cardId, detail.getCardId());

        final String title = card.getTitle();
        SearchCatalogData[] found = (SearchCatalogData[]) new Calls().call(CatalogListener.class, "onCatalogReceived",
                l -> rest.getSearchCatalog(title, null, null, null, null, "20", l))[0];
        String eventId = null;
        for (SearchCatalogData item : found) {
            if (eventId == null && item.getEvents() != null && item.getEvents().length > 0) {
                eventId = item.getEvents()[0].getTvEventId();
            }
        }

        assertNotNull(eventId);
        final String alarmEventId = eventId;
        // The callback only has to arrive; the backend's alarm state confirms the event id was
        // stored.
        new Calls().call(TvEventListener.class, "onSetAlarm", l -> rest.setAlarm(alarmEventId, "10", l));
        assertTrue(TestBackend.inspect("alarms").contains(alarmEventId));
    }

    @Test
    public void on401RefreshesTokenAndRetriesOrClosesSession() {
        RestManager rest = RestManager.getInstance();
        // Obtains a token first, so a refresh token is stored for the steps below.
        new Calls().call(ListsHomeListener.class, "onListsHomeReceived", l -> rest.getListsHome(l));

        // A token the server refuses, with a valid refresh token: refreshed, then repeated.
        String refreshToken = Utils.getStoredRefreshToken(context);
        useToken("stale");
        new Calls().call(ListsHomeListener.class, "onListsHomeReceived", l -> rest.getListsHome(l));
        assertNotEquals("Bearer stale", Utils.getStoredToken(context));
        // The header map is held apart from the stored token, so both must show the refreshed
        // value.
        assertEquals(Utils.getStoredToken(context), RestService.getHeaderParams().get("Authorization"));

        // The refresh itself is refused: the session is closed and the caller hears nothing.
        useToken("stale");
        Utils.storeRefreshToken(refreshToken + "-unknown", context);
        SessionWatcher watcher = new SessionWatcher();
        RestEventBusManager.getInstance().register(watcher);
        try {
            Calls calls = new Calls();
            // Calls the manager directly instead of via call(), because no listener callback is
            // expected; the wait is on the watcher.
            rest.getListsHome(calls.of(ListsHomeListener.class));
            TestBackend.await(() -> !watcher.events.isEmpty(), 10000);
            assertTrue(calls.got.isEmpty());
        } finally {
            // In finally, so a failed assertion doesn't leave the watcher registered on the event
            // bus.
            RestEventBusManager.getInstance().unregister(watcher);
        }
    }

    private void useToken(String token) {
        Utils.getStoredToken(context);
        // Both the stored token and the live header are set, since requests take the Authorization
        // header from RestService.
        Utils.storeToken(token, context);
        RestService.getHeaderParams().put("Authorization", "Bearer " + token);
    }

    public static class SessionWatcher {
        final List<CloseSession> events = new ArrayList<>();

        public void onEvent(CloseSession event) {
            events.add(event);
        }
    }

    /** Records the callbacks a listener receives; the first one is the outcome of the call. */
    private static class Calls implements InvocationHandler {
        /**
         * Keyed by method name; a repeated callback with the same name overwrites the earlier
         * arguments.
         */
        final Map<String, Object[]> got = new HashMap<>();

        <T> T of(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        <T> Object[] call(Class<T> type, String expected, java.util.function.Consumer<T> request) {
            request.accept(of(type));
            // Idling the main looper lets callbacks posted to the main thread run. The wait fails
            // the test after 10 s.
            TestBackend.await(() -> !got.isEmpty(), 10000);
            assertTrue("expected " + expected + ", got " + got.keySet(), got.containsKey(expected));
            return got.get(expected);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // equals, hashCode and toString are answered here and not recorded, so they can't
            // count as a callback.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "Calls";
            }
            // A callback with no arguments is stored as an empty array, so a callback that did
            // arrive never shows up as null.
            got.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }
    }
}
