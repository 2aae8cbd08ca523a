// Stand-in for com.google.android.gms.internal.firebase_messaging.zza (firebase-messaging, obfuscated and
// version-bound): the holder of the executor factory that unnamed.MessengerIpcClient takes its scheduler
// from. a(threads, factory, priority) makes a fixed-size scheduled pool that callers cannot reconfigure.
package com.google.android.gms.internal.firebase_messaging;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class zza {
    public static final zza a = new zza();

    public final ScheduledExecutorService a(int corePoolSize, ThreadFactory factory, int priority) {
        return Executors.unconfigurableScheduledExecutorService(
                Executors.newScheduledThreadPool(corePoolSize, factory));
    }
}
