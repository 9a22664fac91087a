package hu.elbera.hpls.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A polygon of the floor plan: struct Area { 1: i32 id, 2: AreaType type, 3: list&lt;Point&gt; points }.
 */
public class Area implements TStructs.Readable {

    private static final TField ID_FIELD_DESC = new TField("id", TType.I32, (short) 1);
    private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short) 2);
    private static final TField POINTS_FIELD_DESC = new TField("points", TType.LIST, (short) 3);

    public int id;
    public AreaType type;
    public List<Point> points;

    public int getId() {
        return this.id;
    }

    public AreaType getType() {
        return this.type;
    }

    public List<Point> getPoints() {
        return this.points;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Fields may come in any order; one that is missing keeps its default, 0 or null.
        TStructs.read(iprot, new TField[] { ID_FIELD_DESC, TYPE_FIELD_DESC, POINTS_FIELD_DESC }, (id, p) -> {
            if (id == 1) {
                this.id = p.readI32();
            } else if (id == 2) {
                // A wire value outside the enum gives a null type, not an error.
                type = AreaType.findByValue(p.readI32());
            } else {
                // Only field 3 gets here, since TStructs passes only ids that match a descriptor.
                points = TStructs.readStructs(p, Point::new);
            }
        });
    }
}
