package diad.retail.mobile.demo;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * GCM expects this to be the package name plus .permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="diad.retail.mobile.demo.permission.C2D_MESSAGE";
    }
}
