package hu.elbera.hpls.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A wall segment: struct Struct { 1: StructType type, 2: Point from, 3: Point to }.
 */
public class Struct implements TStructs.Readable {

    private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short) 1);
    private static final TField FROM_FIELD_DESC = new TField("from", TType.STRUCT, (short) 2);
    private static final TField TO_FIELD_DESC = new TField("to", TType.STRUCT, (short) 3);

    public StructType type;
    public Point from;
    public Point to;

    public StructType getType() {
        return this.type;
    }

    public Point getFrom() {
        return this.from;
    }

    public Point getTo() {
        return this.to;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TStructs.read(iprot, new TField[] { TYPE_FIELD_DESC, FROM_FIELD_DESC, TO_FIELD_DESC }, (id, p) -> {
            if (id == 1) {
                // An unknown wire value leaves type null.
                type = StructType.findByValue(p.readI32());
            } else {
                // Fields 2 and 3 share this reader, and each gets its own new Point.
                Point point = new Point();
                point.read(p);
                if (id == 2) {
                    from = point;
                } else {
                    // Id 3 is the only other one passed here.
                    to = point;
                }
            }
        });
    }
}
