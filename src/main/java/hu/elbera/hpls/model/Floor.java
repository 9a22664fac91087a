/*
 * One level of a site: its map objects, path points, id, order and label.
 */
package hu.elbera.hpls.model;

import java.util.List;

public interface Floor {
	public List<MapObject> getObjects();

	public int getID();

	public int getOrder();

	public String getLabel();

	public List<PathPoint> getPathPoints();
}
