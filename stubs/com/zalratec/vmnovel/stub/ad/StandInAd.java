// Stand-in for the ad network behind AdManagerGDT and AdManagerTD, and the placeholder ad all ad-SDK stand-ins serve.
package com.zalratec.vmnovel.stub.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandInAd {
    public static final int NO_CODE_ID = 40001;
    public static final String NO_CODE_ID_MSG = "empty code id";

    /** What an ad request hears; every event arrives on the main thread. */
    public interface Listener {
        default void onLoaded(View ad) {}
        default void onShow() {}
        default void onReward() {}
        default void onClose() {}
        default void onError(int code, String msg) {}
    }

    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** An empty code id fails; any other is filled with a placeholder view. */
    public static void load(final Context context, final String codeId, final Listener l) {
        post(() -> {
            if (codeId == null || codeId.isEmpty()) l.onError(NO_CODE_ID, NO_CODE_ID_MSG);
            else l.onLoaded(placeholder(context));
        });
    }

    /** Shows a full-screen ad in a dialog: shown, reward verified (for a reward video), closed. */
    public static void showFull(Activity activity, boolean reward, final Listener l) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity));
        dialog.show();
        post(l::onShow);
        if (reward) post(l::onReward);
        post(() -> { dialog.dismiss(); l.onClose(); });
    }

    /** Shows an ad view in a container: shown, then closed (as a splash ends). */
    public static void showIn(ViewGroup container, View ad, Listener l) {
        container.removeAllViews();
        container.addView(ad);
        post(l::onShow);
        post(l::onClose);
    }

    /** An ad view the app places itself is shown when attached to a window, closed when detached. */
    public static void onAttach(View ad, final Listener l) {
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { l.onShow(); }
            @Override public void onViewDetachedFromWindow(View v) { l.onClose(); }
        });
    }

    /** Sets the network up with the app's id (AdManagerGDT); nothing to set up here. */
    public static void init(Context context, String appId) {}
}
