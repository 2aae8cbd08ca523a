// Stand-in for com.google.android.gms.measurement.internal.zzio (Play services measurement, obfuscated and
// version-bound): the measurement SDK interface that unnamed.MeasurementServiceAdapter implements by
// forwarding to a zzx client (events, user properties, conditional user properties, ad-unit exposure,
// app and screen ids). Only the members the adapter overrides.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzio {
    String a();

    List<Bundle> a(String origin, String namePrefix);

    Map<String, Object> a(String origin, String namePrefix, boolean includeInternal);

    void a(String adUnitId);

    void a(String origin, String name, Bundle params);

    void a(String origin, String name, Object value);

    void a(boolean enabled);

    void b(String adUnitId);

    void b(String name, String origin, Bundle params);

    int c(String origin);

    void c(Bundle conditionalProperty);

    String d();

    long e();

    String f();

    String p();
}
