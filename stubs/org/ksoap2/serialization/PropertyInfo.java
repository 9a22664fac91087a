/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (ksoap2 is not served by Maven
 * Central). Written from this project's callers: SoapObject.getPropertyInfo fills in the name.
 */
package org.ksoap2.serialization;

/**
 * Only the name is kept, unlike ksoap2's PropertyInfo, which also carries namespace, type and
 * value.
 */
public class PropertyInfo {
    /** The element's local name, without a prefix. */
    public String name;
}
