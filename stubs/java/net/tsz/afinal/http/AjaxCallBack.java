/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, the older API with the two-argument
 * onFailure), which no registry serves. FinalHttp calls it on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
