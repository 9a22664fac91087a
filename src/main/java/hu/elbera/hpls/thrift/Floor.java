package hu.elbera.hpls.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * One level of a site: struct Floor { 1: i32 id, 2: i32 order, 3: string name, 4: list&lt;Area&gt;
 * areas, 5: list&lt;Struct&gt; structs, 6: list&lt;POI&gt; pois, 7: list&lt;PathPoint&gt; paths }.
 */
public class Floor implements TStructs.Readable {

    private static final TField ID_FIELD_DESC = new TField("id", TType.I32, (short) 1);
    private static final TField ORDER_FIELD_DESC = new TField("order", TType.I32, (short) 2);
    private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short) 3);
    private static final TField AREAS_FIELD_DESC = new TField("areas", TType.LIST, (short) 4);
    private static final TField STRUCTS_FIELD_DESC = new TField("structs", TType.LIST, (short) 5);
    private static final TField POIS_FIELD_DESC = new TField("pois", TType.LIST, (short) 6);
    private static final TField PATHS_FIELD_DESC = new TField("paths", TType.LIST, (short) 7);

    /**
     * These are set only by read; until then they hold 0 and null.
     */
    public int id;
    public int order;
    public String name;
    public List<Area> areas;
    public List<Struct> structs;
    public List<POI> pois;
    public List<PathPoint> paths;

    public int getId() {
        return this.id;
    }

    public int getOrder() {
        return this.order;
    }

    public String getName() {
        return this.name;
    }

    public List<Area> getAreas() {
        return this.areas;
    }

    public List<Struct> getStructs() {
        return this.structs;
    }

    public List<POI> getPois() {
        return this.pois;
    }

    public List<PathPoint> getPaths() {
        return this.paths;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Only fields whose id and type match these descriptors reach the lambda; one absent on
        // the wire stays 0 or null, and a repeated one is overwritten by the later value.
        TStructs.read(iprot, new TField[] { ID_FIELD_DESC, ORDER_FIELD_DESC, NAME_FIELD_DESC,
                AREAS_FIELD_DESC, STRUCTS_FIELD_DESC, POIS_FIELD_DESC, PATHS_FIELD_DESC }, (id, p) -> {
            switch (id) {
            case 1:
                this.id = p.readI32();
                break;
            case 2:
                order = p.readI32();
                break;
            case 3:
                name = p.readString();
                break;
            case 4:
                // Each list is read whole, every element through its own struct's read.
                areas = TStructs.readStructs(p, Area::new);
                break;
            case 5:
                structs = TStructs.readStructs(p, Struct::new);
                break;
            case 6:
                pois = TStructs.readStructs(p, POI::new);
                break;
            default:
                // Only id 7 reaches the default branch, because unknown ids are skipped before the
                // reader is called.
                paths = TStructs.readStructs(p, PathPoint::new);
                break;
            }
        });
    }
}
