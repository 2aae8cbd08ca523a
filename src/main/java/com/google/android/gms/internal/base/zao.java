/*
 * Holds the zam in use in a volatile static field, which starts as a zaq.
 */
package com.google.android.gms.internal.base;

public final class zao {
    public static volatile zam a = new zaq();
}
