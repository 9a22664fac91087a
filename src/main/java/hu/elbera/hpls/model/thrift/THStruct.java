/*
 * Wraps a Thrift Struct. It turns each end point into an {x, y, 0} float array and maps the Thrift
 * type to the StructType constant with the same name.
 */
package hu.elbera.hpls.model.thrift;

import hu.elbera.hpls.model.Struct;

/**
 * Thrift implementation of the {@link Struct} interface
 *
 */
public class THStruct implements Struct {

    private hu.elbera.hpls.thrift.Struct pbStruct = null;
    private StructType type = null;
    private float[] from;
    private float[] to;

    public THStruct(hu.elbera.hpls.thrift.Struct pbStruct) {
        this.pbStruct = pbStruct;
        
        this.from = new float[] {(float)pbStruct.getFrom().getX(), (float)pbStruct.getFrom().getY(), 0};
        this.to = new float[] {(float)pbStruct.getTo().getX(), (float)pbStruct.getTo().getY(), 0};
        // The match is by constant name, so valueOf throws IllegalArgumentException for any Thrift
        // type with no StructType constant of that name.
        this.type = StructType.valueOf(pbStruct.getType().name());
    }

    @Override
    public float[] getFrom() {
        return from;
    }

    @Override
    public float[] getTo() {
        return to;
    }

    @Override
    public StructType getType() {
        return type;
    }

}
