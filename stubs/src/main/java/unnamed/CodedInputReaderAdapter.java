// Stand-in for protobuf-lite's CodedInputStreamReader (Tink's shaded protobuf-lite, the runtime the
// copies in unnamed come from): the schema-side reader a CodedInputStream keeps once one wraps it.
// The copy CodedInputReader only declares the field that holds it.
package unnamed;

public final class CodedInputReaderAdapter {

    private CodedInputReaderAdapter() {
    }
}
