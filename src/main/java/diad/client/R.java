package diad.client;

/**
 * R class.
 */
public final class R
{
	/** string resources */
	public static final class string
	{
		/** nfc_not_available */
		public static final int nfc_not_available = 2131493010;

		/** app_name */
		public static final int app_name = 2131493009;
	}
}
