/*
 * A map region that gives its geometry as java.nio buffers for vertices, normals and outline, with
 * a vertex count, an AreaType kind and a center.
 */
package hu.elbera.hpls.model;

import java.nio.Buffer;

public interface Area extends MapObject {
	public enum AreaType {
		room,  
		passage,    
		unreachable,    
		empty;  
	}

	public int getVertexCount();

	public AreaType getType();

	public float[] getCenter();

	public Buffer getBuffer();

	public Buffer getNormal();  

	public Buffer getOutline(); 
}
