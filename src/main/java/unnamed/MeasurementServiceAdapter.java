/*
 * Adapts a measurement delegate to the zzio interface by forwarding each call to the held delegate
 * and returning its result unchanged. The delegate is the only state and is fixed at construction.
 * Methods are not matched to the delegate by name, so check each mapping before changing one.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzx;
import com.google.android.gms.measurement.internal.zzio;

import java.util.List;
import java.util.Map;

public final class MeasurementServiceAdapter implements zzio {

    public final zzx delegate;

    public MeasurementServiceAdapter(zzx delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final String a() {
        return this.delegate.d();
    }

    @Override
    public final List<Bundle> a(String text, String otherText) {
        return this.delegate.a(text, otherText);
    }

    @Override
    public final Map<String, Object> a(String text, String otherText, boolean flag) {
        return this.delegate.a(text, otherText, flag);
    }

    @Override
    public final void a(String text) {
        this.delegate.a(text);
    }

    @Override
    public final void a(String text, String otherText, Bundle bundle) {
        // This three-argument Bundle overload goes to the delegate's b, while b with the same
        // arguments below goes to the delegate's a.
        this.delegate.b(text, otherText, bundle);
    }

    @Override
    public final void a(String text, String otherText, Object value) {
        this.delegate.a(text, otherText, value);
    }

    @Override
    public final void a(boolean flag) {
        this.delegate.a(flag);
    }

    @Override
    public final void b(String text) {
        this.delegate.b(text);
    }

    @Override
    public final void b(String text, String otherText, Bundle bundle) {
        this.delegate.a(text, otherText, bundle);
    }

    @Override
    public final int c(String text) {
        return this.delegate.c(text);
    }

    @Override
    public final void c(Bundle bundle) {
        // c(Bundle) forwards to the delegate's single-argument a.
        this.delegate.a(bundle);
    }

    @Override
    public final String d() {
        // The getters are remapped too: a goes to d, d to e, e to c, f to b and p to a.
        return this.delegate.e();
    }

    @Override
    public final long e() {
        return this.delegate.c();
    }

    @Override
    public final String f() {
        return this.delegate.b();
    }

    @Override
    public final String p() {
        return this.delegate.a();
    }
}
