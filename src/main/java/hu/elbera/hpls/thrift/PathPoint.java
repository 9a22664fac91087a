package hu.elbera.hpls.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A node of the walkway graph: struct PathPoint { 1: i32 id, 2: Point crd, 3: list&lt;i32&gt; neighbours }.
 */
public class PathPoint implements TStructs.Readable {

    private static final TField ID_FIELD_DESC = new TField("id", TType.I32, (short) 1);
    private static final TField CRD_FIELD_DESC = new TField("crd", TType.STRUCT, (short) 2);
    private static final TField NEIGHBOURS_FIELD_DESC = new TField("neighbours", TType.LIST, (short) 3);

    public int id;
    public Point crd;
    public List<Integer> neighbours;

    public int getId() {
        return this.id;
    }

    public List<Integer> getNeighbours() {
        return this.neighbours;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TStructs.read(iprot, new TField[] { ID_FIELD_DESC, CRD_FIELD_DESC, NEIGHBOURS_FIELD_DESC }, (id, p) -> {
            if (id == 1) {
                this.id = p.readI32();
            } else if (id == 2) {
                // A new Point each time, so a repeated field 2 replaces the point instead of
                // changing the old one.
                crd = new Point();
                crd.read(p);
            } else {
                // Only field 3 gets here; its elements are bare i32 values.
                neighbours = TStructs.readList(p, TProtocol::readI32);
            }
        });
    }
}
