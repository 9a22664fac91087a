/*
 * Holds a product's category ids and name, both non-null by default.
 */
package diad.client.ws.vscbo.elements;

import java.util.ArrayList;
import java.util.List;

public class WSProductCategory {
    public List<Integer> categoryIDList = new ArrayList<Integer>( );
    public String categoryName = "";
}
