// Stand-in for com.google.android.gms.internal.measurement.zzx (Play services measurement, obfuscated and
// version-bound): the measurement client that unnamed.MeasurementServiceAdapter forwards each zzio call
// to. Only the members the adapter calls.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzx {
    String a();

    List<Bundle> a(String origin, String namePrefix);

    Map<String, Object> a(String origin, String namePrefix, boolean includeInternal);

    void a(String adUnitId);

    void a(String name, String origin, Bundle params);

    void a(String origin, String name, Object value);

    void a(boolean enabled);

    void a(Bundle conditionalProperty);

    String b();

    void b(String adUnitId);

    void b(String origin, String name, Bundle params);

    long c();

    int c(String origin);

    String d();

    String e();
}
