package diad.client.bl;

import com.fenretor.conversions.Hex;

import java.security.MessageDigest;

/**
 * Az üzleti logikában használt közös elemek gyüjteménye
 */
public final class BLCommon
{
	/**
	 * Milyen nyelven várunk választ a szervertől?
	 */
	public enum EBLLanguage
	{
		EBLL_Hungary, EBLL_English;
	}
	//A klienshez szükséges kulcsok haszálata, legeneráló fgv-k
	/**
	 * descr: A kapott jelszra MessageDigest-alkalmazzuk, hogy ne a jelszó legyen elküldve a szerverre
	 * @param	password frisss jelszó
	 * @return az MessageDigest-alkalmazott jelszó, hiba esetén üres string
	 **/
	public static String MakePasswordHash(String password)
	{
		String result = "";
		try
		{
			//Ezzel a kulccsal zsúfolodik a jelszó a szerverre való elküldés előtt
			result	= password + ";PihS=560N";

			// The salted string is hashed as UTF-8 bytes with SHA-1, and the hex digest is the
			// result. Changing the suffix, the algorithm or the encoding changes every hash. A
			// null password still hashes, because concatenation makes it "null".
			final MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
			final byte messageDigest[] = algorithm.digest(result.getBytes("UTF-8"));

			result = Hex.byteArraytoHexString(messageDigest);
		}
		catch (Exception e)
		{
			return "";
		}

		return result;
	}

}
