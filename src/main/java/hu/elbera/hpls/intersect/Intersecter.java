/*
 * Contract for testing whether a ray, seen under a given camera, hits an object.
 */
package hu.elbera.hpls.intersect;

import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.Ray;

public interface Intersecter<T> {

	public boolean intersects(T object, Ray ray, Camera camera);
	
	
	
}
