package com.draveto.GHPermission;

public final class R {
    private R() {
    }
}
