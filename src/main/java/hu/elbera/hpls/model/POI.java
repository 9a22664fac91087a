/*
 * A named point of interest with a type, height, id, location arrays and linked areas.
 */
package hu.elbera.hpls.model;

import java.util.List;

public interface POI extends MapObject {
	public String getLabel();
	public List<Area> getAreas();
	public String getType();
	public List<float[]> getLocations();
	public float getHeight();
	public int getID();
}
