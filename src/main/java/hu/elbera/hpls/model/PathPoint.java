/*
 * Node of a path graph: a coordinate array and its adjacent nodes.
 */
package hu.elbera.hpls.model;

import java.util.List;

public interface PathPoint {
	public float[] getCrd();
	public List<PathPoint> getNeighbours();
}
