package org.taltenex.geometry.polygon;

public class PolygonUtil {
    /**
     * Has no body, so it accepts every polygon, including null.
     */
    public static void validate(Polygon polygon) {
    }
}
