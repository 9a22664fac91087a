package diad.client.bl.elements;

/**
 * Kuponok preferenciájánál vagy a Termék értesítőknél a kiválasztást segítő osztály a listbox miatt.
 */
public class CCouponPreferencesOrProductNotificationSelectionItem
{
	/**azonosító*/
	public int id = 0;
	/**név*/
	public String name = "";
	/**ki van-e választva az elem*/
	public boolean selected = false;
}
