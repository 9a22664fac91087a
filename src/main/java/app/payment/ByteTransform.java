/*
 * Contract for a block transform: it is set up once for one direction with init, then turns byte
 * ranges into output and reports its block and output sizes.
 */
package app.payment;

public interface ByteTransform {

	void init(boolean encode, Toggle toggle);

	byte[] process(byte[] input, int offset, int length) throws CodecException;

	int getOutputSize();

	int getBlockSize();
}
