package hu.elbera.hpls.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A point of interest: struct POI { 1: i32 id, 2: string label, 3: string type, 4: double height,
 * 5: list&lt;Point&gt; locations, 6: list&lt;i32&gt; areas }.
 */
public class POI implements TStructs.Readable {

    private static final TField ID_FIELD_DESC = new TField("id", TType.I32, (short) 1);
    private static final TField LABEL_FIELD_DESC = new TField("label", TType.STRING, (short) 2);
    private static final TField TYPE_FIELD_DESC = new TField("type", TType.STRING, (short) 3);
    private static final TField HEIGHT_FIELD_DESC = new TField("height", TType.DOUBLE, (short) 4);
    private static final TField LOCATIONS_FIELD_DESC = new TField("locations", TType.LIST, (short) 5);
    private static final TField AREAS_FIELD_DESC = new TField("areas", TType.LIST, (short) 6);

    /**
     * After read, a field missing from the wire stays 0, null or 0.0.
     */
    public int id;
    public String label;
    public String type;
    public double height;
    public List<Point> locations;
    public List<Integer> areas;

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public String getType() {
        return this.type;
    }

    public double getHeight() {
        return this.height;
    }

    public List<Point> getLocations() {
        return this.locations;
    }

    public List<Integer> getAreas() {
        return this.areas;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Ids and types must both match a descriptor, so a field of another type is skipped.
        TStructs.read(iprot, new TField[] { ID_FIELD_DESC, LABEL_FIELD_DESC, TYPE_FIELD_DESC,
                HEIGHT_FIELD_DESC, LOCATIONS_FIELD_DESC, AREAS_FIELD_DESC }, (id, p) -> {
            switch (id) {
            case 1:
                this.id = p.readI32();
                break;
            case 2:
                label = p.readString();
                break;
            case 3:
                type = p.readString();
                break;
            case 4:
                height = p.readDouble();
                break;
            case 5:
                // Each location is a full Point struct with its own field loop.
                locations = TStructs.readStructs(p, Point::new);
                break;
            default:
                // Only field 6 gets here; its elements are bare i32 values read straight from the
                // protocol, not structs.
                areas = TStructs.readList(p, TProtocol::readI32);
                break;
            }
        });
    }
}
