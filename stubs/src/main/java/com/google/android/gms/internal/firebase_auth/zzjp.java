// Stand-in for com.google.android.gms.internal.firebase_auth.zzjp (firebase-auth's shaded protobuf-lite
// MessageLite): the proto type that unnamed.ProtoWrapper wraps.
package com.google.android.gms.internal.firebase_auth;

public interface zzjp {
}
