/*
 * Holds the same permission string as the sibling class, so code in either package resolves an
 * identical name.
 */
package com.jirbo.adcolony;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.alderix.and.best_xtreme_racing.permission.C2D_MESSAGE";
    }
}
