/*
 * Singleton record set named "Cards" with an integer ID column and two string columns, ALIAS and
 * DATA, using RecordField's type codes (0 integer, 1 string). Its initialize override adds nothing
 * during RecordRegistry's first-run setup.
 */
package app.crypto;

public final class CardRecordSet extends RecordSet {

	private static final LogTag LOG = Log2.createTag(CardRecordSet.class,
			-1518481486);

	protected static final RecordField[] FIELDS = {
			new RecordField("ID", 0),
			new RecordField("ALIAS", 1),
			new RecordField("DATA", 1) };

	private static final CardRecordSet INSTANCE = new CardRecordSet();

	public static CardRecordSet getInstance() {
		return INSTANCE;
	}

	private CardRecordSet() {
		super("Cards", FIELDS);
	}

	@Override
	protected void initialize() {
	}

}
