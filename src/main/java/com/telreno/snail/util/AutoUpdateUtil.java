/*
 * CheckUpdate sends a GET for this package's record through the shared OkHttp client on a new
 * thread. It parses the body with Gson and posts the outcome to the main looper, where isNewer
 * decides and offer shows the dialog. The static sCall and sDialog keep the latest request and
 * dialog so that stop, and initAutoUpdate through it, can cancel the one and dismiss the other. A
 * check whose call was cancelled shows nothing.
 */
package com.telreno.snail.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cretin.www.cretinautoupdatelibrary.interfaces.CheckResultCallBack;
import com.cretin.www.cretinautoupdatelibrary.interfaces.ForceExitCallBack;
import com.cretin.www.cretinautoupdatelibrary.model.WxxUpdateEntity;
import com.google.gson.Gson;
import com.telreno.snail.api.base.BaseApiRetrofit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check: fetches the server's update record for this app, and when its version is
 * newer than the installed one offers the new package. A forced update can't be put off: turning
 * it down calls ForceExitCallBack.exit().
 */
public class AutoUpdateUtil {

    private static final String UPDATE_URL = "http://api.example/getUpdateInfo";
    /**
     * Each CheckUpdate replaces this, so stop reaches only the most recent check.
     */
    private static Call sCall;
    private static AlertDialog sDialog;

    public static void initAutoUpdate(Context context) {
        stop(context);
    }

    public static void CheckUpdate(Context context, ForceExitCallBack exitCallBack) {
        CheckUpdate(context, exitCallBack, null);
    }

    public static void CheckUpdate(final Context context, final ForceExitCallBack exitCallBack,
                                   final CheckResultCallBack resultCallBack) {
        // The result is handled on the main thread because that step shows a dialog and runs the
        // callbacks.
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call = BaseApiRetrofit.getClient().newCall(new Request.Builder()
                .url(UPDATE_URL + "?packet_name=" + context.getPackageName()).build());
        // This is stored before the thread starts, so a stop during the request already reaches
        // it.
        sCall = call;
        new Thread(() -> {
            WxxUpdateEntity entity = null;
            // execute blocks, which is why it runs on a worker thread; try-with-resources closes
            // the response.
            try (Response response = call.execute()) {
                // A non-success status leaves entity null, which later counts as no update.
                if (response.isSuccessful()) {
                    entity = new Gson().fromJson(response.body().string(), WxxUpdateEntity.class);
                }
            } catch (Exception e) {
                // Network and JSON errors also leave entity null.
                LogUtils.w("update check failed: " + e.getMessage());
            }
            final WxxUpdateEntity found = entity;
            main.post(() -> {
                // If stop cancelled the call in the meantime, neither callback nor dialog follows.
                if (call.isCanceled()) {
                    return;
                }
                boolean newer = found != null && isNewer(context, found);
                if (resultCallBack != null) {
                    resultCallBack.noUpdateVer(newer);
                }
                if (newer) {
                    offer(context, found, exitCallBack);
                }
            });
        }).start();
    }

    /** True for a record of this app, active, not deleted, with a higher version. */
    static boolean isNewer(Context context, WxxUpdateEntity entity) {
        // Example: a record with is_delete 0, is_actived 1 and this app's package name goes on to
        // the version test, while is_actived 0 alone returns false.
        if (entity.getIs_delete() != 0 || entity.getIs_actived() != 1
                || !context.getPackageName().equals(entity.getPacket_name())) {
            return false;
        }
        try {
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return compareVersions(entity.getVersion(), installed) > 0;
        } catch (Exception e) {
            // A failure to read the installed version counts as not newer.
            return false;
        }
    }

    /** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        // A null version has no parts, and parts missing from the shorter string count as 0, so
        // "1.0" equals "1". Trace of "1.10" against "1.9": 1 equals 1, then 10 > 9 gives 1.
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Whitespace is trimmed, and a part that is not a whole number, such as "2a", counts as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void offer(Context context, WxxUpdateEntity entity, ForceExitCallBack exitCallBack) {
        // A forced offer can't be closed by back or by an outside touch, and its negative button
        // gets the other label and calls exit().
        boolean forced = entity.getIs_enforced() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + entity.getVersion())
                .setMessage(entity.getUpdate_note_desc())
                .setCancelable(!forced)
                .setPositiveButton("更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getPkg_file_url()));
                    // This flag is needed because the context passed in may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                });
        builder.setNegativeButton(forced ? "退出" : "以后再说", (dialog, which) -> {
            if (forced && exitCallBack != null) {
                exitCallBack.exit();
            }
        });
        // The dialog is kept so that stop can dismiss it.
        sDialog = builder.show();
    }

    /** Drops a check under way and closes the offer. */
    public static void stop(Context context) {
        if (sCall != null) {
            sCall.cancel();
            sCall = null;
        }
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
