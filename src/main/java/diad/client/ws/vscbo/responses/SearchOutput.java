package diad.client.ws.vscbo.responses;

import diad.client.ws.vscbo.elements.WSProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * itemsCount may be larger than items.size() when a page was requested.
 */
public class SearchOutput extends AsyncResponse { // Response will be published by GCM

    public List<WSProduct> items = new ArrayList<WSProduct>( );
    public int itemsCount = 0; // Number of items for client side calculation

}
