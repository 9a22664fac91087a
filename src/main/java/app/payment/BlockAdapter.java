package app.payment;

/**
 * Cipher block chaining (CBC) over a block engine.
 */
public class BlockAdapter {
	private final BlockEngine engine;

	public BlockAdapter(BlockEngine engine) {
		this.engine = engine;
	}

	public String getAlgorithmName() {
		// Gives a name like "AES/CBC", which PaymentFlow splits at the slash.
		return engine.getAlgorithmName() + "/CBC";
	}
}
