/*
 * A test floor that holds one test POI, with id and order 0, an empty label and no path points.
 */
package hu.elbera.hpls.model.test;

import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.PathPoint;

import java.util.LinkedList;
import java.util.List;

public class Floor implements hu.elbera.hpls.model.Floor {

    /**
     * getObjects returns this list itself, so callers share it and may change it.
     */
    List<MapObject> objects = new LinkedList<>();

    public Floor() {
        POI poi = new POI("teszt label", new float[]{20.31f, 49.9f, 1.4f, 1f});
        objects.add(poi);
    }

    @Override
    public List<MapObject> getObjects() {
        return objects;
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public List<PathPoint> getPathPoints() {
        // Each call returns a new empty list, so anything a caller adds to it is not kept.
        return new LinkedList<>();
    }
}
