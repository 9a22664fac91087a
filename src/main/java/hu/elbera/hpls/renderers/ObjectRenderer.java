package hu.elbera.hpls.renderers;

/**
 * Objects which implement this interface are able to render a concrete 
 * entity. Implementing this interface is done outside the scope of the entity.
 * 
 *
 */
public interface ObjectRenderer<T> {
    
    /**
     * Renders an object
     * @param v the object to render
     * @param ctx the context the object is been rendered in
     */
    public void render(T v,  RenderContext ctx);
}
