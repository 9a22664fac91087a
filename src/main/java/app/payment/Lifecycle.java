/*
 * Refresh, show and hide hooks; Navigator calls refresh before show.
 */
package app.payment;

public interface Lifecycle {

	public void refresh();

	public void show();

	public void hide();
}
