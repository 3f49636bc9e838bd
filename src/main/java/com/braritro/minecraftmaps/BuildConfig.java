package com.braritro.minecraftmaps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
