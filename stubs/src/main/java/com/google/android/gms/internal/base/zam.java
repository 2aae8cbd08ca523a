// Stand-in for com.google.android.gms.internal.base.zam (Google Play services base): the factory of
// executor services that zao holds (zaq is its thread-pool implementation). The last int is the
// thread priority hint.
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface zam {
    ExecutorService a(int corePoolSize, ThreadFactory factory, int option);

    ExecutorService a(ThreadFactory factory, int option);
}
