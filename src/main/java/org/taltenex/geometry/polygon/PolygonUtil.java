/*
 * Declares a static validate entry point taking a poly2tri Polygon.
 */
package org.taltenex.geometry.polygon;

import org.poly2tri.geometry.polygon.Polygon;

public class PolygonUtil {
    public static void validate(Polygon polygon) {
    }
}
