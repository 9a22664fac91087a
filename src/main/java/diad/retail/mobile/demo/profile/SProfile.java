/*
 * Plain profile record; keyIndex stays -1 until CProfile loads or stores it.
 */
package diad.retail.mobile.demo.profile;

public class SProfile {
	public String name;
	public String code;
	public int keyIndex = -1;
	
	public SProfile() {
		this.name = "";
		this.code = "";
	}
	
	public SProfile(String name, String code) {
		this.name = name;
		this.code = code;
	}
	
}
