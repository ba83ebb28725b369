// Stand-in for the ads SDK's reward item (not served): a type and an amount.
package com.google.android.gms.ads.reward;

public class a_2 {
    private final String type;
    private final int amount;

    public a_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}
