/*
 * Marker type with no members, extended by Area, POI and Struct.
 */
package hu.elbera.hpls.model;

public interface MapObject {
}
