/*
 * Process-wide Otto event bus: one instance built at class load, reached through getInstance.
 */
package com.evsavia.doll.bus;

import com.squareup.otto.Bus;

/**
 * 事件总线
 */

public class DollBus extends Bus {
    private static final DollBus ourInstance = new DollBus();

    public static DollBus getInstance() {
        return ourInstance;
    }

    private DollBus() {
    }
}
