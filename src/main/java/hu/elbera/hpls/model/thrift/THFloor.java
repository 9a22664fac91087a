/*
 * Builds a floor's model from a thrift floor, all inside the constructor. Areas are wrapped first
 * and indexed by id, so the POIs built after the structs can be linked to the areas they list.
 * Path points are read in two passes: the first creates and indexes every node, the second
 * resolves neighbour ids, so a point may name a neighbour that comes later in the list. Null lists
 * on the thrift floor count as empty, and objects end up ordered as areas, then structs, then
 * POIs.
 */
package hu.elbera.hpls.model.thrift;

import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.PathPoint;
import hu.elbera.hpls.thrift.Struct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class THFloor implements Floor {

    /**
     * getObjects returns this list itself, so callers share it.
     */
    private List<MapObject> objects = new ArrayList<>();
    private List<PathPoint> pathPoints = new ArrayList<>();

    private hu.elbera.hpls.thrift.Floor pbFloor;

    public THFloor(hu.elbera.hpls.thrift.Floor pbfloor){

        // Floor
        pbFloor = pbfloor;

        // Areas
        HashMap<Integer, THArea> areaMap = new HashMap<>();
        List<hu.elbera.hpls.thrift.Area> pbareas =
                pbfloor.getAreas() == null ? Collections.<hu.elbera.hpls.thrift.Area>emptyList() :
                pbfloor.getAreas();
        for (hu.elbera.hpls.thrift.Area pbarea : pbareas) {
            THArea area = new THArea(pbarea);
            objects.add(area);
            // If two areas share an id, the later one replaces the earlier in the map, but both
            // stay in objects.
            areaMap.put(pbarea.getId(), area);
        }

        // Structs
        List<Struct> pbstructs =
                pbfloor.getStructs() == null ? Collections.<Struct>emptyList() : pbfloor.getStructs();
        for (Struct pbstruct : pbstructs) {
            THStruct str = new THStruct(pbstruct);
            objects.add(str);
        }

        // POIs
        List<hu.elbera.hpls.thrift.POI> pbpois =
                pbfloor.getPois() == null ? Collections.<hu.elbera.hpls.thrift.POI>emptyList() :
                pbfloor.getPois();
        for (hu.elbera.hpls.thrift.POI pbpoi : pbpois) {
            THPOI poi = new THPOI(pbpoi);
            if (pbpoi.getAreas() != null) {
                for (Integer aid : pbpoi.getAreas()) {
                    // An id with no matching area gets null from areaMap.get, and that null is
                    // passed on to addArea.
                    poi.addArea(areaMap.get(aid));
                }
            }
            else {
                // objects.size() here is the index this POI receives when it is added after this
                // branch.
                Misc.log("New POI object at index : " + objects.size() +
                        " info : " + poi.getLabel() +
                        " type : " + poi.getType());
            }
            objects.add(poi);
        }

        // Pathpoints
        HashMap<Integer, THPathPoint> pps = new HashMap<>();
        List<hu.elbera.hpls.thrift.PathPoint> paths =
                pbfloor.getPaths() == null ? Collections.<hu.elbera.hpls.thrift.PathPoint>emptyList() :
                pbfloor.getPaths();
        for (hu.elbera.hpls.thrift.PathPoint pp : paths){
            // Only x and y are kept from the thrift coordinate.
            THPathPoint tpp = new THPathPoint(new float[]{
                    (float)pp.crd.x, (float)pp.crd.y});
            pps.put(pp.getId(), tpp);
            pathPoints.add(tpp);
        }
        // Second pass: every node exists by now, so links can point forward in the list. A
        // neighbour id that is missing from pps yields null.
        for (hu.elbera.hpls.thrift.PathPoint pp : paths) {
            THPathPoint pfrom = pps.get(pp.getId());
            for (Integer n : pp.getNeighbours()) {
                THPathPoint pto = pps.get(n);
                pfrom.addNeighbour(pto);
            }
        }
    }

    @Override
    public List<MapObject> getObjects() {
        return objects;
    }

    @Override
    public int getID() {
        // Read from the thrift floor on each call.
        return pbFloor.getId();
    }

    @Override
    public int getOrder() {
        return pbFloor.getOrder();
    }

    @Override
    public String getLabel() {
        return pbFloor.getName();
    }

    @Override
    public List<PathPoint> getPathPoints() {
        return pathPoints;
    }

    /**
     * Scans objects in order for the first POI with this id, skipping areas and structs through
     * the instanceof check. Returns null if no POI matches.
     */
    public hu.elbera.hpls.model.POI getPOI(int poiID) {
        hu.elbera.hpls.model.POI poi = null; 
         
        for (MapObject o : objects) {
            if (!(o instanceof hu.elbera.hpls.model.POI)){
                continue;
            }
            hu.elbera.hpls.model.POI p = (hu.elbera.hpls.model.POI) o;
            if (p.getID() == poiID){
                poi = p;
                break;
            }
        }
        return poi;
    }
}
