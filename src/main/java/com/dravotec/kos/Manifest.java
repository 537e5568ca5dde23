/*
 * Constants naming the app's two custom permissions, for C2D messages and maps.
 */
package com.dravotec.kos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dravotec.kos.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.dravotec.kos.permission.MAPS_RECEIVE";
    }
}
