/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant for this package.
 */
package com.calbetor.adcolony;

public final class Manifest {
    public static final class permission {
        /**
         * The value uses a different package prefix than this class's own package.
         */
        public static final java.lang.String C2D_MESSAGE="com.alderix.and.best_xtreme_racing.permission.C2D_MESSAGE";
    }
}
