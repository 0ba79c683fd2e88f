package com.ixsafen.twitterplugin;

/**
 * Every package's copy holds the same permission string, so all agree.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.alderix.and.best_xtreme_racing.permission.C2D_MESSAGE";
    }
}
