package hu.elbera.hpls.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A point of the floor plan: struct Point { 1: double x, 2: double y }.
 */
public class Point implements TStructs.Readable {

    private static final TField X_FIELD_DESC = new TField("x", TType.DOUBLE, (short) 1);
    private static final TField Y_FIELD_DESC = new TField("y", TType.DOUBLE, (short) 2);

    public double x;
    public double y;

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Both fields are DOUBLE; an id 1 or 2 of any other type is skipped and leaves 0.0.
        TStructs.read(iprot, new TField[] { X_FIELD_DESC, Y_FIELD_DESC }, (id, p) -> {
            if (id == 1) {
                x = p.readDouble();
            } else {
                // Only id 2 reaches this branch.
                y = p.readDouble();
            }
        });
    }
}
