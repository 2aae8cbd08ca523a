// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker, which the Kotlin standard library keeps
// package-private: the type of the extra parameter that marks Kotlin's synthetic constructors. It is
// never made; callers pass null.
package unnamed;

public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
