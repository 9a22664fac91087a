/*
 * A node in a path graph that holds a coordinate array and a growable list of neighbouring nodes.
 */
package hu.elbera.hpls.model.thrift;

import hu.elbera.hpls.model.PathPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrift implementation of the {@link PathPoint} interface
 *
 */
public class THPathPoint implements PathPoint {
    private float[] crd = null;
    private ArrayList<PathPoint> nbrs = new ArrayList<PathPoint>();
    
    public THPathPoint(float[] crd) {
        this.crd = crd;
    }
    
    /**
     * Links go one way only, since p does not get this node back, and adding the same node twice
     * keeps both entries.
     */
    public void addNeighbour(PathPoint p) {
        nbrs.add(p);
    }

    @Override
    public float[] getCrd() {
        return crd;
    }

    @Override
    public List<PathPoint> getNeighbours() {
        return nbrs;
    }
}
