// Stand-in for androidx.versionedparcelable.VersionedParcel, the base of VersionedParcelParcel (the
// copy ParcelWriter). The real base also declares every value reader and writer, which the copy
// does not implement; this keeps the part the copy builds on: the caches of the reflective
// read/write methods and parcelizer classes that sub-parcels share, and the field framing the
// subclass provides.
package unnamed;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class ParcelWriterBase {

    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> parcelizerCache;

    public ParcelWriterBase(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                            ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /** A parcel over the same data for a nested object, sharing these caches. */
    public abstract ParcelWriterBase createSubParcel();

    /** Ends the field being written. */
    public abstract void finishField();

    /** Starts writing the field with this id. */
    public abstract void startField(int fieldId);

    /** Moves the read position to the field with this id; false when the parcel has none. */
    public abstract boolean skipToField(int fieldId);
}
