package com.telreno.snail.util;

import com.squareup.otto.Bus;

/**
 * The one event bus of the program.
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
