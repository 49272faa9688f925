package com.telreno.snail.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app broadcasts by action name. Every receiver registered for an action gets it; each caller
 * (the context it asks for the manager with) keeps one receiver an action and unregisters only
 * its own.
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private final LocalBroadcastManager local;
    /** The receivers by caller and action. */
    private final Map<List<Object>, BroadcastReceiver> receivers;
    private final Context caller;

    private BroadcastManager(LocalBroadcastManager local, Map<List<Object>, BroadcastReceiver> receivers, Context caller) {
        this.local = local;
        this.receivers = receivers;
        this.caller = caller;
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(LocalBroadcastManager.getInstance(context.getApplicationContext()),
                    new HashMap<>(), null);
        }
        return new BroadcastManager(instance.local, instance.receivers, context);
    }

    public void register(String action, BroadcastReceiver receiver) {
        unregister(action);
        receivers.put(Arrays.asList(caller, action), receiver);
        local.registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister(String action) {
        BroadcastReceiver old = receivers.remove(Arrays.asList(caller, action));
        if (old != null) {
            local.unregisterReceiver(old);
        }
    }

    public void sendBroadcast(String action) {
        local.sendBroadcast(new Intent(action));
    }
}
