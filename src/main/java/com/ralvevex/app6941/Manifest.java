/*
 * Constant strings naming the Baidu push provider write permission and the C2D_MESSAGE permission.
 */
package com.ralvevex.app6941;

public final class Manifest {
    public static final class permission {
        public static final String app6941 = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.ralvevex.app6941";
        public static final String C2D_MESSAGE = "com.ralvevex.app6941.permission.C2D_MESSAGE";
    }
}
