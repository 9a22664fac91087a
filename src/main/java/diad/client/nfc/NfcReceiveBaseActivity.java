package diad.client.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import diad.client.nfc.ndef.TextRecord;
import diad.client.nfc.ndef.UrlRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Base of the screens that read NFC tags. While the screen is in front it receives every NDEF tag
 * (foreground dispatch); the text of the tag goes to the listener given in SetNFCParameters.
 */
public class NfcReceiveBaseActivity extends Activity
{
	/** Null when the device has no NFC. */
	protected NfcAdapter _adapter = null;

	private INfcListener _listener = null;
	private PendingIntent _pendingIntent = null;

	/**
	 * Gets the NFC adapter and remembers who receives the tag contents.
	 */
	protected void SetNFCParameters(INfcListener listener)
	{
		_listener = listener;

		try
		{
			_adapter = NfcAdapter.getDefaultAdapter(this);
		}
		catch (Exception ex)
		{
			_adapter = null;
		}

		if (_adapter != null)
		{
			// SINGLE_TOP sends the tag intent to the running screen's onNewIntent instead of
			// starting a new screen.
			Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			_pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		}
	}

	/**
	 * Processes the intent that started the screen (e.g. an NDEF_DISCOVERED launch).
	 */
	protected void NFCReceiveCallNewIntentManual()
	{
		ProcessIntent(getIntent());
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (_adapter != null && _pendingIntent != null)
		{
			try
			{
				// With null filters and tech lists, every tag comes to this screen while it is in
				// front.
				_adapter.enableForegroundDispatch(this, _pendingIntent, null, null);
			}
			catch (Exception ex)
			{
			}
		}
	}

	@Override
	protected void onPause()
	{
		if (_adapter != null && _pendingIntent != null)
		{
			try
			{
				// Dispatch must be turned off before the pause completes, so this comes before
				// super.onPause.
				_adapter.disableForegroundDispatch(this);
			}
			catch (Exception ex)
			{
			}
		}

		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		ProcessIntent(intent);
	}

	private void ProcessIntent(Intent intent)
	{
		// Before SetNFCParameters there is no listener, and the intent is ignored.
		if (intent == null || _listener == null)
		{
			return;
		}

		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

		if (messages == null)
		{
			return;
		}

		// Each message yields at most one text.
		for (Parcelable message : messages)
		{
			String content = GetText((NdefMessage) message);

			if (content != null)
			{
				_listener.OnNfcTagFound(content);
			}
		}
	}

	/**
	 * The first record that holds text: an RTD text, an URI or a MIME payload (application records are skipped).
	 */
	private static String GetText(NdefMessage message)
	{
		for (NdefRecord record : message.getRecords())
		{
			try
			{
				// A record that fails to parse is skipped and the next one is tried; application
				// records match no branch.
				short tnf = record.getTnf();

				if (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
				{
					return TextRecord.parse(record).toString();
				}
				if (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_URI))
				{
					return UrlRecord.parse(record).toString();
				}
				if (tnf == NdefRecord.TNF_MIME_MEDIA)
				{
					return new String(record.getPayload(), Charset.forName("UTF-8"));
				}
			}
			catch (Exception ex)
			{
			}
		}

		return null;
	}
}
