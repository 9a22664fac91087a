package hu.elbera.hpls.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;

/**
 * A building: struct Site { 1: list&lt;Floor&gt; floors }.
 */
public class Site implements TStructs.Readable {

    private static final TField FLOORS_FIELD_DESC = new TField("floors", TType.LIST, (short) 1);

    public List<Floor> floors;

    public List<Floor> getFloors() {
        return this.floors;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Only field 1 reaches the lambda, so it needs no id check; a Site without it keeps floors
        // null.
        TStructs.read(iprot, new TField[] { FLOORS_FIELD_DESC },
                (id, p) -> floors = TStructs.readStructs(p, Floor::new));
    }
}
