/*
 * Base login record with name, password, id and type, all zero or empty by default.
 */
package diad.client.ws.userbo.elements;

public class retailDBUser
{
    public String	password	= "";
    public int		user_id		= 0;
    public String	user_name	= "";
    public int		user_type	= 0;
}
