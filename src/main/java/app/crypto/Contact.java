/*
 * Immutable name and phone number tied to the ContactReader that built it; describe joins the two
 * with a newline.
 */
package app.crypto;

public final class Contact {
	final ContactReader owner;
	private final String name;
	private final String phone;

	protected Contact(ContactReader owner, String name, String phone) {
		this.owner = owner;
		this.name = name;
		this.phone = phone;
	}

	public String describe() {
		return name + "\n" + phone;
	}

	public String getPhone() {
		return phone;
	}
}
