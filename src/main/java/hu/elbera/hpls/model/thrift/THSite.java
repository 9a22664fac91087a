/*
 * Builds a site from a stream holding one binary Thrift Site record. fromInputStream decodes the
 * record, keeps it, and wraps each decoded floor in a THFloor in the record's order. With the
 * private constructor, fromInputStream is the only way to get an instance, so the floors list is
 * filled before anyone can read it. getFloor finds a floor by scanning for its order number.
 */
package hu.elbera.hpls.model.thrift;

import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.Site;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransport;

/**
 * Thrift implementation of the {@link Site} interface
 *
 */
public class THSite implements Site {
    private hu.elbera.hpls.thrift.Site pbSite = null;
    private List<Floor> floors = new LinkedList<Floor>();
    
    private THSite() {
    }
    
    /**
     * Construct a <code>Site</code> object from an <code>InputStream</code>.
     * @param is the stream holding the binary Thrift encoded site
     * @return the loaded site
     * @throws IOException
     * @throws TException
     */
    public static THSite fromInputStream(InputStream is) throws IOException, TException {
        TTransport ttrans = new TIOStreamTransport(is);
        TProtocol tprot = new TBinaryProtocol(ttrans);
        
        hu.elbera.hpls.thrift.Site pbSite = new hu.elbera.hpls.thrift.Site();
        // Reads one whole Site struct from the stream and leaves the stream open for the caller to
        // close.
        pbSite.read(tprot);
        
        THSite site = new THSite();
        site.pbSite = pbSite;
        
        for (hu.elbera.hpls.thrift.Floor pbFloor : pbSite.getFloors()) {
            THFloor f = new THFloor(pbFloor);
            site.floors.add(f);
        }        
        
        return site;
    }

    @Override
    public List<Floor> getFloors() {
        return floors;
    }

    @Override
    public Floor getFloor(int order) {
        Iterator<Floor> iterator = floors.iterator();
        while (iterator.hasNext()) {
            Floor f = iterator.next();
            // This compares order numbers, not list positions, so order 2 may sit at any index. If
            // orders repeat, the first match wins, and a missing order gives null.
            if(f.getOrder() == order) {
                return f;
            }
        }
        return null;
    }
}
