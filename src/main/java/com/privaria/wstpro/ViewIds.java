/*
 * Integer constants telling the login view (1) apart from the main view (2).
 */
package com.privaria.wstpro;

public class ViewIds {
    public static final int loginView = 1;
    public static final int mainView = 2;
}
