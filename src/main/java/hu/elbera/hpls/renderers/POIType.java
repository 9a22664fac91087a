package hu.elbera.hpls.renderers;

import hu.elbera.hpls.R;

/**
 * POIType enumerates the supported POI types and maps them with the texture
 * IDs associated to them.
 */
public enum POIType {
    /**
     * Constant names must match the POI type strings exactly, since get looks them up with
     * valueOf.
     */
    atm(R.drawable.poi_atm),
    cafe(R.drawable.poi_cafe),
    elevator(R.drawable.poi_elevator),
    information(R.drawable.poi_information),
    printer(R.drawable.poi_printer),
    restaurant(R.drawable.poi_restaurant),
    smoking(R.drawable.poi_smoking),
    stairs(R.drawable.poi_stairs),
    toilet(R.drawable.poi_toilet),
    vending(R.drawable.poi_vending),
    common_poi(R.drawable.poi),
    bookcategory(R.drawable.poi_book);
    
    private int resId = 0;
    
    private POIType(int resId) {
        this.resId = resId;
    }
    
    /**
     * Returns the resource ID associated to the POI type.
     * @return
     */
    public int getDrawableResId() {
        return this.resId;
    }
    
    /**
     * Returns the POIType object associated to the id or <code>common_poi</code> 
     * object if there is no associated POIType object.
     * @param type POI type id
     * @return
     */
    public static POIType get(String type) {
        // Unknown names map to common_poi. A null type is not caught here, since valueOf throws
        // NullPointerException for it.
        try {
           return POIType.valueOf(type);
        } catch (IllegalArgumentException e) {
            // nothing to do, return w/ the default type POIType.common_poi
            return POIType.common_poi;
        }
    }
}
