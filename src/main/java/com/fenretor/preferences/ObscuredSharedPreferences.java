package com.fenretor.preferences;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenretor.base.Base64;
import com.google.gson.Gson;

/**
 * SharedPreferences whose values are kept obscured: each value is turned into text (objects as JSON),
 * mixed with a key made from the application's package name, and stored in Base64.
 */
public class ObscuredSharedPreferences {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final SharedPreferences _delegate;
	private final byte[] _key;
	private final Gson _gson = new Gson();

	public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
		_delegate = delegate;
		try {
			// SHA-256 gives 32 bytes, so mix repeats the key every 32 bytes. The key depends on
			// the package name, so values written under another package read back wrong.
			_key = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(UTF8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Checks the raw entry, so a value that cannot be revealed still counts.
	 */
	public boolean contains(String key) {
		return _delegate.contains(key);
	}

	public int getInt(String key, int defValue) {
		String value = reveal(_delegate.getString(key, null));
		// A value stored with putClass is not a number and makes parseInt throw.
		return value == null ? defValue : Integer.parseInt(value);
	}

	/** The object stored under key, or null when there is none or it can't be read back. */
	public Object getClass(String key, Class<?> cls) {
		String value = reveal(_delegate.getString(key, null));
		try {
			return value == null ? null : _gson.fromJson(value, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public Editor edit() {
		return new Editor(_delegate.edit());
	}

	public class Editor {

		private final SharedPreferences.Editor _editor;

		Editor(SharedPreferences.Editor editor) {
			_editor = editor;
		}

		public Editor putInt(String key, int value) {
			_editor.putString(key, obscure(Integer.toString(value)));
			return this;
		}

		public Editor putClass(String key, Object value) {
			_editor.putString(key, obscure(_gson.toJson(value)));
			return this;
		}

		public Editor remove(String key) {
			_editor.remove(key);
			return this;
		}

		public Editor clear() {
			_editor.clear();
			return this;
		}

		public boolean commit() {
			return _editor.commit();
		}
	}

	private String obscure(String value) {
		return new String(Base64.encodeBytesToBytes(mix(value.getBytes(UTF8))), UTF8);
	}

	private String reveal(String stored) {
		if (stored == null) {
			return null;
		}
		try {
			// Malformed Base64 reads as missing, not as an error.
			return new String(mix(Base64.decode(stored)), UTF8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * XOR with the same key undoes itself, so obscure and reveal share this step.
	 */
	private byte[] mix(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ _key[i % _key.length]);
		}
		return result;
	}
}
