/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.syrarel.umooc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syrarel.umooc.permission.JPUSH_MESSAGE";
    }

}
