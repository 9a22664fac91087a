/*
 * A test POI that stores a label and one location array. Its getters return fixed values: id 0,
 * the label Teszt label, type boss, height 0 and null for areas.
 */
package hu.elbera.hpls.model.test;

import java.util.LinkedList;
import java.util.List;

public class POI implements hu.elbera.hpls.model.POI {

    private String label = "";

    private List<float[]> locs = new LinkedList<>();

    public POI(String teszt_label, float[] floats) {
        label = teszt_label;
        // The array is stored as given, so later changes by the caller show through getLocations.
        locs.add(floats);
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public String getLabel() {
        // Returns the fixed text, not the label passed to the constructor.
        return "Teszt label";
    }

    @Override
    public String getType() {
        return "boss";
    }

    @Override
    public List<float[]> getLocations() {
        return locs;
    }

    @Override
    public List<hu.elbera.hpls.model.Area> getAreas() {
        return null;
    }

    @Override
    public float getHeight() {
        return 0;
    }
}
