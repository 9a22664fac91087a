/*
 * Singleton RecordSet with nineteen fixed column definitions, persisted under the table name
 * "Templates". Rows enter only through the inherited read or through the Vector returned by
 * getRows.
 */
package app.crypto;

public final class OptionsRecord extends RecordSet {
	private static final LogTag LOG = Log2.createTag(OptionsRecord.class,
			-723399140);

	protected static final RecordField[] COLUMNS = {
			new RecordField("ID", 0),
			new RecordField("ALIAS", 1),
			new RecordField("SUPPLIER", 1),
			new RecordField("AMOUNT", 1),
			new RecordField("CURRENCY", 1),
			new RecordField("NOTES", 1),
			new RecordField("NOTES2", 1),
			new RecordField("NOTES3", 1),
			new RecordField("ISSUERID", 1),
			new RecordField("TRID", 1),
			new RecordField("MERCHANTID", 1),
			new RecordField("MERCHANTMODULEID", 1),
			new RecordField("DATE", 1),
			new RecordField("BANKID", 1),
			new RecordField("FIXED_VALUE", 2),
			new RecordField("VALUE_MIN", 0),
			new RecordField("VALUE_MAX", 4),
			new RecordField("VALUE_DIV", 0),
			new RecordField("EXPIRATION_DATE", 1),
			};

	/**
	 * Declared after COLUMNS, so static initialisation has already built that array when this
	 * constructor passes it to the superclass.
	 */
	private static final OptionsRecord INSTANCE = new OptionsRecord();

	public static OptionsRecord getInstance() {
		return INSTANCE;
	}

	private OptionsRecord() {
		super("Templates", COLUMNS);
	}

	/**
	 * Overrides the superclass hook with no extra setup.
	 */
	@Override
	protected void initialize() {
	}
}
