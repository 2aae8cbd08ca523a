package unnamed;

import com.google.android.gms.internal.firebase_auth.zzjp;

/** A wrapper type for protos.
 *
 * @param <WrapperT> The top level wrapper class.
 * @param <ProtoT> The corresponding proto this object wraps.
 */
public interface ProtoWrapper<WrapperT extends ProtoWrapper<?, ?>, ProtoT extends zzjp> {

}
