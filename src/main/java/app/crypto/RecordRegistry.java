/*
 * Holds the fixed, ordered list of record sets, cards first and then options, and stores them
 * together as one binary blob in FileStore file 1. The blob is the number of sets followed by each
 * set's serialized form, so reading needs the same number and order of sets as writing. load
 * creates and saves initial content when the file is missing, and otherwise parses the existing
 * file.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RecordRegistry implements Persistable {

	private static final LogTag LOG = Log2.createTag(RecordRegistry.class,
			1104058064);

	private static final RecordRegistry INSTANCE = new RecordRegistry();

	public static RecordRegistry getInstance() {
		return INSTANCE;
	}

	private final Vector records = new Vector();

	private RecordRegistry() {
		super();
		// Registration order is the on-disk order. Adding a set makes existing files fail
		// readFrom's count check, and reordering sets makes each set read another's bytes.
		register(CardRecordSet.getInstance());
		register(OptionsRecord.getInstance());
	}

	protected void register(RecordSet record) {
		this.records.addElement(record);
	}

	/**
	 * Only calls clearRows on each set and writes nothing to storage; persisting needs a separate
	 * call to save.
	 */
	public void saveAll() {
		for (final Enumeration iterator = this.records.elements(); iterator
				.hasMoreElements();) {
			((RecordSet) iterator.nextElement()).clearRows();
		}
	}

	public boolean load(boolean recover) {
		boolean isSuccess;
		// First run: each set fills in its initial content, the result is written, and existence
		// is checked again to confirm the write.
		if (!FileStore.getInstance().exists(1)) {
			for (final Enumeration iterator = this.records.elements(); iterator
					.hasMoreElements();) {
				((RecordSet) iterator.nextElement()).initialize();
			}
			isSuccess = save();
			boolean isExist = FileStore.getInstance().exists(1);
			if (isSuccess && isExist)
				return recover ? load(false) : false;
			Log2.logErrorMessage(LOG, "Unable to initialize RMSDB! isSuccess: "
					+ isSuccess + " isExist: " + isExist);
			return false;
		} else {
			final byte[] data = FileStore.getInstance().read(1);
			if (data == null) {
				Log2.logErrorMessage(LOG, "Record store is empty");
				return false;
			}
			final DataInputStream reader = new DataInputStream(
					new ByteArrayInputStream(data));
			try {
				// Each set reads its own section in registration order from the shared stream.
				readFrom(reader);
			} catch (IOException exception) {
				Log2.logError(LOG, "Unable to load record store", exception);
				return false;
			}
			return true;
		}
	}

	@Override
	public void writeTo(DataOutputStream writer) throws IOException {
		writer.writeInt(this.records.size());
		for (final Enumeration iterator = this.records.elements(); iterator
				.hasMoreElements();) {
			((RecordSet) iterator.nextElement()).writeTo(writer);
		}
	}

	public void readFrom(DataInputStream reader) throws IOException {
		final int size = reader.readInt();
		// Example: a file written with two sets starts with the int 2; if three sets were
		// registered, the mismatch throws before any set reads.
		if (size != this.records.size()) {
			throw new IOException();
		}
		for (final Enumeration iterator = this.records.elements(); iterator
				.hasMoreElements();) {
			((RecordSet) iterator.nextElement()).read(reader);
		}
	}

	public boolean save() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream writer = new DataOutputStream(baos);
		try {
			writeTo(writer);
		} catch (IOException exception) {
			Log2.logError(LOG, "Unable to serialize data", exception);
			return false;
		}
		final byte[] data = baos.toByteArray();
		// The whole blob is built in memory first, so the file is only opened once serialization
		// has succeeded.
		return FileStore.getInstance().write(1, data);
	}

}
