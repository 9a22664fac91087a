/*
 * Contract for types that write their own binary form to a DataOutputStream; reading back is left
 * to each implementer.
 */
package app.crypto;

import java.io.DataOutputStream;
import java.io.IOException;

public interface Persistable {
	
	public void writeTo(DataOutputStream writer) throws IOException;
}
