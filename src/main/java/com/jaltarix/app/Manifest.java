/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.jaltarix.app;

public final class Manifest {

    public static final class permission  {

        public static final String JPUSH_MESSAGE = "com.wisdomhoteland.manage.permission.JPUSH_MESSAGE";
    }
}
