/*
 * Lazily builds one shared EventBus under a synchronized getter, with no-subscriber logging and
 * NoSubscriberEvent posting turned off, so a post nobody handles passes silently.
 */
package es.sytenex.emdt.dive.restmanager.eventbus;

import de.greenrobot.event.EventBus;

public class RestEventBusManager {

    private static volatile EventBus instance;

    /**
     * Get the EventBusManager instance.
     *
     * @return - EventBus instance.
     */
    public static final synchronized EventBus getInstance() {

        if (instance == null) {
            instance = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
        }

        return instance;
    }

}
