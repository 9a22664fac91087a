/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is not served by Maven
 * Central). Written from this project's callers: an XML element with a namespace, a name and an
 * ordered list of named child values. A value is a nested SoapObject, a text (String, or any
 * object written by its toString()), or null. A name may repeat.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /**
     * This copies only the name, while ksoap2 also copies namespace, type and value into the
     * PropertyInfo.
     */
    public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
        propertyInfo.name = names.get(index);
    }
}
