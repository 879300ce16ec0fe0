/*
 * Declares two permission names as string constants, each prefixed with the app package.
 */
package com.calverix.hwdj;

public final class Manifest {
   public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calverix.hwdj.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.calverix.hwdj.permission.MIPUSH_RECEIVE";
}
}
