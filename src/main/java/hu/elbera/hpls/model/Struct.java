/*
 * Map structure of kind wall or invisible, with a from and a to point.
 */
package hu.elbera.hpls.model;

public interface Struct extends MapObject {
	public enum StructType {
		wall,
		invisible;
	}

	public StructType getType();

	public float[] getFrom();

	public float[] getTo();
}
