package com.telreno.snail.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts by action name; one receiver an action.
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private final LocalBroadcastManager local;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        local = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void register(String action, BroadcastReceiver receiver) {
        unregister(action);
        receivers.put(action, receiver);
        local.registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister(String action) {
        BroadcastReceiver old = receivers.remove(action);
        if (old != null) {
            local.unregisterReceiver(old);
        }
    }

    public void sendBroadcast(String action) {
        local.sendBroadcast(new Intent(action));
    }
}
