package es.sytenex.emdt.dive.touchvie_front.eventbus;

import a.a.a.c_2;

/**
 * Holds one lazily built shared c_2 instance for the front module.
 */
public class FrontEventBusManager {

    private volatile static c_2 instance;

    /**
     * synchronized makes only the first caller build the instance; later calls return that same
     * object.
     */
    public static final synchronized c_2 getInstance() {

        if (instance == null) {
            instance = c_2.a().a(false).b(false).a();
        }
        return instance;
    }
}
