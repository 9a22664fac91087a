/*
 * Wraps a decoded Thrift POI record. The constructor copies the record's points into x/y float
 * pairs, and ID, label, type and height are read from the record on each call. Areas come later
 * through addArea, and a bookshelf POI turns each area it gets into shelf geometry of its own
 * height.
 */
package hu.elbera.hpls.model.thrift;

import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.model.POI;
import hu.elbera.hpls.thrift.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrift implementation of the {@link POI} interface
 *
 */
public class THPOI implements POI {
    
    private List<float[]> locations = new ArrayList<float[]>();
    private List<Area> areas = new ArrayList<Area>();
    private hu.elbera.hpls.thrift.POI thPOI;
    
    public THPOI(hu.elbera.hpls.thrift.POI thPOI) {
        this.thPOI = thPOI; 
        
        // A record without locations leaves the list empty instead of failing.
        if (thPOI.getLocations() != null) {
            for (Point p : thPOI.getLocations()) {
                this.locations.add(new float[] {(float) p.x, (float) p.y});
            }
        }
    }
    
    public void addArea(Area area) {
        areas.add(area);
        // For bookshelves the area must be a THArea, or the cast throws.
        if (thPOI.getType().equals("bookshelf")) {
            ((THArea)area).buildBookShelf((float) thPOI.getHeight());
        }
    }
    
    @Override
    public int getID() {
        return thPOI.getId();
    }

    @Override
    public String getLabel() {
        return thPOI.getLabel();
    }

    @Override
    public String getType() {
        return thPOI.getType();
    }

    @Override
    public List<float[]> getLocations() {
        // The list itself is returned, so caller changes show up here.
        return locations;
    }

    @Override
    public List<Area> getAreas() {
       return areas;
    }

    @Override
    public float getHeight() {
        return (float) thPOI.getHeight();
    }

}
