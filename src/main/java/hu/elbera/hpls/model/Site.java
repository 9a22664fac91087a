/*
 * Top-level container that lists floors and looks one up by an int argument.
 */
package hu.elbera.hpls.model;

import java.util.List;

public interface Site {
	public List<Floor> getFloors();
	public Floor getFloor(int floor);
}
