/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.privaria.wstpro;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.privaria.wstpro.permission.JPUSH_MESSAGE";
    }
}
