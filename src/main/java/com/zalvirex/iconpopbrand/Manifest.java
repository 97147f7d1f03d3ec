/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.zalvirex.iconpopbrand;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalvirex.iconpopbrand.permission.C2D_MESSAGE";
    }
}
