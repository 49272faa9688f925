/*
 * Lazy singleton that holds the main screen's three fragments; each getter builds its fragment on
 * the first call and returns that same instance on every later call.
 */
package com.telreno.snail.ui.fragment;

import com.telreno.snail.ui.base.BaseFragment;

/**
 * The main screen's three pages, each made once.
 */
public class FragmentFactory {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FragmentFactory instance;
    private HomeFragment homeFragment;
    private DiscoveryFragment discoveryFragment;
    private MeFragment meFragment;

    /**
     * Synchronized so that two threads calling at once can't both create an instance.
     */
    public static synchronized FragmentFactory getInstance() {
        if (instance == null) {
            instance = new FragmentFactory();
        }
        return instance;
    }

    /**
     * A fragment returned here is the shared instance, so any two callers receive the same object.
     */
    public BaseFragment getHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    public BaseFragment getDiscoveryFragment() {
        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
        }
        return discoveryFragment;
    }

    public BaseFragment getMeFragment() {
        if (meFragment == null) {
            meFragment = new MeFragment();
        }
        return meFragment;
    }
}
