package es.sytenex.emdt.dive.restmanager.eventbus;

import a.a.a.c_2;

public class RestEventBusManager {

    private static volatile c_2 instance;

    /**
     * Get the EventBusManager instance.
     *
     * @return - EventBus instance.
     */
    public static final synchronized c_2 getInstance() {

        // Built lazily on the first call. The method is synchronized, so concurrent first callers
        // share one instance.
        if (instance == null) {
            instance = c_2.a().a(false).b(false).a();
        }

        return instance;
    }

}
