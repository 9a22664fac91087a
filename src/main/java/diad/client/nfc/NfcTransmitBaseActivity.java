package diad.client.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import java.nio.charset.Charset;

/**
 * Base of the screens that hand data to another phone over NFC. The subclass puts the data into
 * _transmitContent; when a phone touches this one, it gets it as a MIME record
 * ("application/" + target package) with an Android application record for the target package.
 */
public class NfcTransmitBaseActivity extends Activity implements NfcAdapter.CreateNdefMessageCallback
{
	/** Null when the device has no NFC. */
	protected NfcAdapter _adapter = null;

	/** The text offered over NFC. */
	protected String _transmitContent = "";

	private String _targetPackage = null;

	/**
	 * Gets the NFC adapter and offers _transmitContent to the app of targetPackage on the other phone.
	 * The message is built when the phones touch, so _transmitContent may be set later. The screens
	 * only send, so the listener gets nothing.
	 */
	protected void SetNFCParameters(INfcListener listener, String targetPackage)
	{
		_targetPackage = targetPackage;

		try
		{
			_adapter = NfcAdapter.getDefaultAdapter(this);

			if (_adapter != null)
			{
				// The callback is asked for the message at each touch.
				_adapter.setNdefPushMessageCallback(this, this);
			}
		}
		catch (Exception ex)
		{
			// Devices without NFC push keep the QR code only
		}
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event)
	{
		// Read at touch time, so the latest _transmitContent is sent.
		NdefRecord content = NdefRecord.createMime("application/" + _targetPackage,
				_transmitContent.getBytes(Charset.forName("UTF-8")));

		// The content record comes first, so the receiving GetText returns it. The application
		// record directs the message to the target package's app.
		return new NdefMessage(new NdefRecord[] { content, NdefRecord.createApplicationRecord(_targetPackage) });
	}
}
