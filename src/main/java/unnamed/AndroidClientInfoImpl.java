/*
 * Immutable record of the device's SDK level and build strings, with equality field by field, a
 * hash built from the same fields and a readable text form. Any string field may be null: equals
 * treats two nulls as equal, and hashCode counts a null as 0.
 */
package unnamed;

public final class AndroidClientInfoImpl extends AndroidClientInfo {
    public final int sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;

    public AndroidClientInfoImpl(int sdkVersion, String model, String hardware, String device,
                              String product, String osBuild, String manufacturer, String fingerprint) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AndroidClientInfo) {
            AndroidClientInfoImpl other = (AndroidClientInfoImpl) obj;
            // Strings are compared by content, and a null field matches only a null field.
            return this.sdkVersion == other.sdkVersion
                    && (this.model == null ? other.model == null : this.model.equals(other.model))
                    && (this.hardware == null ? other.hardware == null : this.hardware.equals(other.hardware))
                    && (this.device == null ? other.device == null : this.device.equals(other.device))
                    && (this.product == null ? other.product == null : this.product.equals(other.product))
                    && (this.osBuild == null ? other.osBuild == null : this.osBuild.equals(other.osBuild))
                    && (this.manufacturer == null ? other.manufacturer == null : this.manufacturer.equals(other.manufacturer))
                    && (this.fingerprint == null ? other.fingerprint == null : this.fingerprint.equals(other.fingerprint));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step XORs in one field's hash and then multiplies by 1000003, so the order of
        // fields changes the result and int overflow wraps. Example: sdkVersion 1 gives (1 ^
        // 1000003) * 1000003 = 1000002 * 1000003, wrapped to int, before model is mixed in.
        int hash = (this.sdkVersion ^ 1000003) * 1000003;
        hash = (hash ^ (this.model == null ? 0 : this.model.hashCode())) * 1000003;
        hash = (hash ^ (this.hardware == null ? 0 : this.hardware.hashCode())) * 1000003;
        hash = (hash ^ (this.device == null ? 0 : this.device.hashCode())) * 1000003;
        hash = (hash ^ (this.product == null ? 0 : this.product.hashCode())) * 1000003;
        hash = (hash ^ (this.osBuild == null ? 0 : this.osBuild.hashCode())) * 1000003;
        hash = (hash ^ (this.manufacturer == null ? 0 : this.manufacturer.hashCode())) * 1000003;
        // The last field is XORed in without a final multiply.
        return hash ^ (this.fingerprint != null ? this.fingerprint.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Gives text like AndroidClientInfo{sdkVersion=1, model=..., fingerprint=...}, with any
        // null field written as null.
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append("}");
        return sb.toString();
    }
}
