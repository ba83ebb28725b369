// Stand-in for the ads SDK's rewarded-video ad (not served). A load succeeds while the device has
// a network connection and fails with the network error code otherwise; a show plays no video but
// reports it opened, started, rewarded one point and closed. Callbacks arrive on the main thread.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c_2;

public class b_2 {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c listener;
    private boolean loaded;

    public b_2(Context context) {
        this.context = context;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, c_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                loaded = network != null && network.isConnected();
                if (loaded)
                    listener.k_();
                else
                    listener.a(2);
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded)
            return;
        loaded = false;
        listener.b();
        listener.c();
        listener.a(new a_2("point", 1));
        listener.d();
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }
}
