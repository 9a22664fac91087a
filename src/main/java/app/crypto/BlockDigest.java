package app.crypto;

/**
 * INTERFACE for byte oriented stream digest functions
 */
public interface BlockDigest extends BlockFunction {

}
