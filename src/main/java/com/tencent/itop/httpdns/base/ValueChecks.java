package com.tencent.itop.httpdns.base;

public final class ValueChecks {
    private ValueChecks() {
    }

    /** A ttl is valid when above 0. */
    public static boolean isValid(int ttl) {
        return ttl > 0;
    }
}
