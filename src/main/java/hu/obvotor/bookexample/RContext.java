package hu.obvotor.bookexample;

import android.view.View;

/**
 * RContext is a view touch listener which listens to touch and transforms the
 * view according to the user actions.
 *
 */
public interface RContext extends View.OnTouchListener {

	/**
	 * The getter for the default camera height.
	 *
	 * @return The default height.
	 */
	public abstract float getDefaultCameraHeight();
	
	/**
	 * Sets the camera height; AppManager and the zoom steps use it.
	 */
	public void setCameraHeight(float height);

	/**
	 * After Android creates the main window of the application it notifies.
	 * 
	 * @param width
	 *            The width of the main window.
	 * @param height
	 *            The height of the main window.
	 */
	public abstract void setView(int width, int height);

	/**
	 * Releasing if something has to be released.
	 */
	public abstract void release();

	/**
	 * Sets the position.
	 * 
	 * @param pos
	 *            The new position.
	 */
	public void setPosition(float[] pos);

	/**
	 * Renders the next iteration step.
	 */
	public abstract void render(float width);

	/**
	 * Unfortunately, there is a possibility that the context will change. So in
	 * that case: the previous will be released and the notified context will be
	 * started.
	 */
	public abstract void contextChanged();

}
