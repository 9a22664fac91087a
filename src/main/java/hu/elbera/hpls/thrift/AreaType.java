package hu.elbera.hpls.thrift;

/**
 * enum AreaType { room = 0, passage = 1, unreachable = 2, empty = 3 }; the constant names are those
 * of {@link hu.elbera.hpls.model.Area.AreaType}.
 */
public enum AreaType {
    room,
    passage,
    unreachable,
    empty;

    /**
     * The constant of the given wire value, or null if there is none.
     */
    public static AreaType findByValue(int value) {
        // The wire value is the ordinal, so the constant order must stay: 2 gives unreachable.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
