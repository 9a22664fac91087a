package hu.elbera.hpls.thrift;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The reading steps that every struct of this package shares: the field loop of a struct and the
 * element loop of a list.
 */
final class TStructs {

    interface FieldReader {
        void read(short id, TProtocol iprot) throws TException;
    }

    interface ElemReader<T> {
        T read(TProtocol iprot) throws TException;
    }

    interface Readable {
        void read(TProtocol iprot) throws TException;
    }

    private TStructs() {
    }

    /**
     * Reads one struct up to its STOP field. A field goes to the reader when its id and type match
     * one of the descriptors; any other field is skipped.
     */
    static void read(TProtocol iprot, TField[] fields, FieldReader reader) throws TException {
        iprot.readStructBegin();
        // The loop ends only on STOP; a field sent twice is passed twice, and the later value
        // wins.
        for (TField field = iprot.readFieldBegin(); field.type != TType.STOP;
                field = iprot.readFieldBegin()) {
            // Matching the type as well keeps a field whose type changed from being read with the
            // wrong method.
            if (known(fields, field)) {
                reader.read(field.id, iprot);
            } else {
                // skip consumes the whole value, nested structs and lists included, so the stream
                // stays aligned.
                TProtocolUtil.skip(iprot, field.type);
            }
            // Runs for read and skipped fields alike.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    private static boolean known(TField[] fields, TField field) {
        for (TField f : fields) {
            if (f.id == field.id && f.type == field.type) {
                return true;
            }
        }
        return false;
    }

    static <T> List<T> readList(TProtocol iprot, ElemReader<T> elem) throws TException {
        TList list = iprot.readListBegin();
        // The size comes from the wire and presizes the list; a size of 0 gives an empty list,
        // never null.
        List<T> result = new ArrayList<T>(list.size);
        for (int i = 0; i < list.size; i++) {
            result.add(elem.read(iprot));
        }
        iprot.readListEnd();
        return result;
    }

    static <T extends Readable> List<T> readStructs(TProtocol iprot, Supplier<T> factory)
            throws TException {
        return readList(iprot, p -> {
            // A fresh struct from the factory for each element, read in place.
            T struct = factory.get();
            struct.read(p);
            return struct;
        });
    }
}
