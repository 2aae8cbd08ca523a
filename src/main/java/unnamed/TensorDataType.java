package unnamed;

public enum TensorDataType {

    /** 32-bit floating point data type. */
    FLOAT32(1),

    /** 32-bit signed integer data type. */
    INT32(2),

    /** 8-bit unsigned integer data type. */
    UINT8(3),

    /** 64-bit signed integer data type. */
    INT64(4);

    /** All possible {@code TensorDataType} values */
    public static final TensorDataType[] TYPES = TensorDataType.values();

    /** Numeric code of this type. */
    public final int typeCode;

    private TensorDataType(int typeCode) {

        this.typeCode = typeCode;

    }

}
