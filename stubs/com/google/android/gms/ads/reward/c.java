// Stand-in for the ads SDK's rewarded-video listener (not served).
package com.google.android.gms.ads.reward;

public interface c {
    void k_();

    void b();

    void c();

    void d();

    void a(a_2 reward);

    void e();

    void a(int errorCode);
}
