package es.sytenex.emdt.dive.touchvie_front.eventbus;

import de.greenrobot.event.EventBus;

/**
 * Holds one lazily built shared EventBus instance for the front module.
 */
public class FrontEventBusManager {

    private volatile static EventBus instance;

    /**
     * synchronized makes only the first caller build the instance; later calls return that same
     * object.
     */
    public static final synchronized EventBus getInstance() {

        if (instance == null) {
            instance = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        }
        return instance;
    }
}
