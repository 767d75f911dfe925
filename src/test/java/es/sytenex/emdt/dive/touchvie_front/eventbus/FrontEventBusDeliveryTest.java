package es.sytenex.emdt.dive.touchvie_front.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrontEventBusDeliveryTest {

    public static class Subscriber {
        String received;
        Thread thread;

        public void onEventMainThread(String event) {
            received = event;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postFromAnotherThreadReachesOnEventMainThreadOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        FrontEventBusManager.getInstance().register(subscriber);
        try {
            Thread poster = new Thread(() -> FrontEventBusManager.getInstance().post("open card"));
            poster.start();
            poster.join();
            assertNull(subscriber.received);

            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("open card", subscriber.received);
            assertEquals(Looper.getMainLooper().getThread(), subscriber.thread);
        } finally {
            FrontEventBusManager.getInstance().unregister(subscriber);
        }
    }
}
