/*
 * Base for presenters: the view is held through a weak reference, the host activity through a
 * strong one, and requests are collected in one CompositeSubscription so that unsubscribe can drop
 * them all together.
 */
package com.telreno.snail.ui.base;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen's logic: it holds its screen and its view weakly, and its subscriptions.
 */
public abstract class BasePresenter<V> {

    protected BaseActivity mContext;
    /**
     * Set by attachView and nulled by detachView; the weak reference lets a finished view be
     * collected even while a request still holds this presenter.
     */
    protected WeakReference<V> mViewRef;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(BaseActivity context) {
        mContext = context;
    }

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Null before attachView, after detachView, or once the view has been collected, so callbacks
     * must check the result before using it.
     */
    public V getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /** Drops the requests under way. */
    public void unsubscribe() {
        // clear() unsubscribes every request added so far but keeps the composite usable, so later
        // addSubscription calls still work.
        mSubscriptions.clear();
    }

    public void showWaitingDialog(String tip) {
        mContext.showWaitingDialog(tip);
    }

    public void hideWaitingDialog() {
        mContext.hideWaitingDialog();
    }
}
