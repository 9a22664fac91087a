package hu.elbera.hpls.thrift;

/**
 * enum StructType { wall = 0, invisible = 1 }; the constant names are those of
 * {@link hu.elbera.hpls.model.Struct.StructType}.
 */
public enum StructType {
    wall,
    invisible;

    /**
     * The constant of the given wire value, or null if there is none.
     */
    public static StructType findByValue(int value) {
        // A value out of range, such as 2 or -1, gives null instead of throwing.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
