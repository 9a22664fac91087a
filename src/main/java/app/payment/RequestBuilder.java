package app.payment;

import java.io.UnsupportedEncodingException;

/**
 * Builds the request documents: one element per argument under a root named after the operation,
 * and the encrypted envelope they travel in.
 */
public final class RequestBuilder {
	private static final RequestBuilder instance = new RequestBuilder();

	/** Names of the device fields that close most requests. */
	private static final String[] DEVICE = { "PhoneId", "PhoneType", "AppVersion", "LangCode" };

	private RequestBuilder() {
	}

	public static final RequestBuilder getInstance() {
		return instance;
	}

	/**
	 * Only &, < and > are escaped, which is enough for element text; null becomes an empty
	 * element.
	 */
	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * values needs at least as many entries as names. Names are written unescaped, so they must be
	 * valid element names.
	 */
	private static String build(String root, String[] names, String[] values) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append('<').append(root).append('>');
		for (int i = 0; i < names.length; i++) {
			sb.append('<').append(names[i]).append('>').append(escape(values[i]))
					.append("</").append(names[i]).append('>');
		}
		return sb.append("</").append(root).append('>').toString();
	}

	/**
	 * Version, the three stored credentials, the operation's own fields, then the device fields.
	 */
	private static String build(String root, String code, String userId, String password,
			String bankId, String[] names, String[] values, String guid, String devname,
			String swversion, String lc) {
		// Example: infoRequest has one field of its own, giving 4 + 1 + 4 = 9 elements ending in
		// LangCode.
		String[] allNames = new String[4 + names.length + DEVICE.length];
		String[] allValues = new String[allNames.length];
		// The BankID slot takes the bankId argument, which the request methods below fill from
		// their tranpw parameter.
		String[] head = { "Version", "UserID", "Password", "BankID" };
		String[] headValues = { code, userId, password, bankId };
		System.arraycopy(head, 0, allNames, 0, 4);
		System.arraycopy(headValues, 0, allValues, 0, 4);
		System.arraycopy(names, 0, allNames, 4, names.length);
		System.arraycopy(values, 0, allValues, 4, values.length);
		System.arraycopy(DEVICE, 0, allNames, 4 + names.length, DEVICE.length);
		String[] device = { guid, devname, swversion, lc };
		System.arraycopy(device, 0, allValues, 4 + names.length, DEVICE.length);
		return build(root, allNames, allValues);
	}

	/**
	 * The request XML is sent AES-256-CBC encrypted under a fresh random IV with the request's
	 * key, the key itself RSA-encrypted with the public server key; the operation (the request's
	 * root element) stays readable so the server can route it.
	 */
	public String encryptedPayload(String xml, byte[] aesKey) {
		// Skips an XML declaration, then takes the first element name. Example: "<?xml
		// ...?><DC_INFOREQ>" gives "DC_INFOREQ".
		int start = xml.indexOf('<', xml.startsWith("<?") ? xml.indexOf("?>") : 0) + 1;
		int end = start;
		// The name ends at '>' or a space, so attributes are not included.
		while (end < xml.length() && xml.charAt(end) != '>' && xml.charAt(end) != ' ') {
			end++;
		}
		String operation = xml.substring(start, end);
		byte[] plain;
		try {
			plain = xml.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset. UTF-8 is always available on Java and
			// Android, so this branch is not expected to run.
			plain = xml.getBytes();
		}
		CryptoHelper crypto = CryptoHelper.getInstance();
		byte[] iv = new byte[16];
		// A new IV for each payload, so equal requests give different ciphertext.
		new RandomSource().nextBytes(iv);
		byte[] encrypted = crypto.encrypt(plain, aesKey, iv);
		// Data holds the 16-byte IV followed by the ciphertext, so the IV can be taken from the
		// first 16 bytes.
		byte[] data = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, data, 0, iv.length);
		System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
		// Only the key goes under RSA; the request itself travels under AES.
		String key = crypto.rsaEncryptToString(aesKey, CryptoHelper.keyModulusA);
		return build("EncryptedRequest", new String[] { "Operation", "Key", "Data" },
				new String[] { operation, key, new String(crypto.encode(data)) });
	}

	public String activationRequest(String code, String activationCode, String guid,
			String devname, String swversion, String lc) {
		// Activation has its own layout: no stored credentials, only the code and the device
		// fields.
		return build("DC_ACTIVATIONREQ",
				new String[] { "Version", "ActivationCode", "PhoneId", "PhoneType", "AppVersion", "LangCode" },
				new String[] { code, activationCode, guid, devname, swversion, lc });
	}

	public String loginRequest(String code, String u, String p, String tranpw, String guid,
			String devname, String swversion, String lc) {
		// No fields of its own, only the credentials and the device data.
		return build("DC_LOGINREQ", code, u, p, tranpw, new String[0], new String[0], guid, devname,
				swversion, lc);
	}

	public String infoRequest(String code, String u, String p, String tranpw, String type,
			String guid, String devname, String swversion, String lc) {
		return build("DC_INFOREQ", code, u, p, tranpw, new String[] { "Type" }, new String[] { type },
				guid, devname, swversion, lc);
	}

	public String registrationRequest(String code, String u, String p, String tranpw, String email,
			String newTranPw, String eulaAcceptanceTime, String guid, String devname,
			String swversion, String lc) {
		return build("DC_REGISTRATIONREQ", code, u, p, tranpw,
				new String[] { "Email", "TranPw", "EulaAcceptanceTime" },
				new String[] { email, newTranPw, eulaAcceptanceTime }, guid, devname, swversion, lc);
	}

	public String eulaAcceptanceRequest(String code, String u, String p, String tranpw,
			String acceptanceTime, String guid, String devname, String swversion, String lc) {
		return build("DC_EULAACCEPTANCEREQ", code, u, p, tranpw, new String[] { "EulaAcceptanceTime" },
				new String[] { acceptanceTime }, guid, devname, swversion, lc);
	}

	public String errorReportRequest(String code, String u, String p, String tranpw, String log,
			String guid, String devname, String swversion, String lc) {
		return build("DC_ERRORREPORTREQ", code, u, p, tranpw, new String[] { "Log" }, new String[] { log },
				guid, devname, swversion, lc);
	}

	public String changeTranPwRequest(String code, String u, String p, String tranpw, String oldTranPw,
			String newTranPw, String guid, String devname, String swversion, String lc) {
		return build("DC_CHANGETRANPWREQ", code, u, p, tranpw, new String[] { "OldTranPw", "NewTranPw" },
				new String[] { oldTranPw, newTranPw }, guid, devname, swversion, lc);
	}

	public String transactionListRequest(String code, String u, String p, String tranpw, String type,
			String transactionId, String guid, String devname, String swversion, String lc) {
		return build("DC_TRANSACTIONLISTREQ", code, u, p, tranpw, new String[] { "Type", "TransactionID" },
				new String[] { type, transactionId }, guid, devname, swversion, lc);
	}

	public String refuseTransactionRequest(String code, String u, String tranPw, String tranpw,
			String transactionId, String status, String guid, String devname, String swversion,
			String lc) {
		// Its own layout without the shared head: the tranPw argument fills TranPw, and tranpw
		// fills BankID.
		return build("DC_REFUSETRANSACTIONREQ",
				new String[] { "Version", "UserID", "TranPw", "BankID", "TransactionID", "Status",
						"PhoneId", "PhoneType", "AppVersion", "LangCode" },
				new String[] { code, u, tranPw, tranpw, transactionId, status, guid, devname, swversion, lc });
	}

	public String qrCodeRequest(String code, String u, String p, String tranpw, String type,
			String data, String notifySms, String guid, String devname, String swversion, String lc) {
		return build("DC_QRCODEREQ", code, u, p, tranpw,
				new String[] { "QRCodeType", "QRCodeData", "NotifySMS" },
				new String[] { type, data, notifySms }, guid, devname, swversion, lc);
	}

	public String changeLanguageRequest(String code, String u, String p, String tranpw, String guid,
			String devname, String swversion, String lc) {
		return build("DC_CHANGELANGUAGEREQ", code, u, p, tranpw, new String[0], new String[0], guid,
				devname, swversion, lc);
	}

	public String toggleServiceRequest(String code, String u, String p, String tranpw,
			String serviceName, String action, String guid, String devname, String swversion,
			String lc) {
		return build("DC_TOGGLESERVICEREQ", code, u, p, tranpw, new String[] { "ServiceName", "Action" },
				new String[] { serviceName, action }, guid, devname, swversion, lc);
	}

	public String setNotifyRequest(String code, String u, String p, String tranpw, String interval,
			String guid, String devname, String swversion, String lc) {
		return build("DC_SETNOTIFYREQ", code, u, p, tranpw, new String[] { "Interval" },
				new String[] { interval }, guid, devname, swversion, lc);
	}

	/**
	 * The payment: the bill, the signed PIN and the card data.
	 */
	public String transferRequest(String code, String bankId, String transactionNo,
			String countryCode, String technicalMsgId, String timeStamp, String currency,
			String value, String exponent, String notice1, String notice2, String notice3,
			String userId, String userPwd, String bankUserId, String cardData, String merchantId,
			String merchantModuleId) {
		// The payment uses its own layout with no device fields; bankId fills MerchantPPId.
		return build("TRPREQCMX",
				new String[] { "Version", "MerchantPPId", "TransactionNo", "CountryCode", "TechnicalMsgId",
						"TimeStamp", "Currency", "Value", "Exponent", "CustomerNotice1", "CustomerNotice2",
						"CustomerNotice3", "UserId", "UserPwd", "BankUserId", "CardData", "MerchantId",
						"MerchantModuleId" },
				new String[] { code, bankId, transactionNo, countryCode, technicalMsgId, timeStamp,
						currency, value, exponent, notice1, notice2, notice3, userId, userPwd, bankUserId,
						cardData, merchantId, merchantModuleId });
	}

	/**
	 * A transfer sent in the encrypted envelope under the given key, whose reply comes back
	 * encrypted with that key.
	 */
	public String encryptedTransferRequest(String channel, String amount, String sourceSubAccount,
			String sourceCurrency, String userId, String bankId, String description,
			String subAccount, String currency, String targetCurrency, String feeCurrency,
			String arbitraryId, String additionalData, String shortDescription2,
			String shortDescription, String option1, String option2, String option3,
			String partnerId, String otpType, String otpCode, byte[] key) {
		// Neither Version nor the device fields are included, and the whole document is then
		// wrapped by encryptedPayload.
		String xml = build("DCX_TRANSFERREQ",
				new String[] { "Channel", "Amount", "SourceSubAccount", "SourceCurrency", "UserID", "BankID",
						"Description", "SubAccount", "Currency", "TargetCurrency", "FeeCurrency", "ArbitraryId",
						"AdditionalData", "ShortDescription2", "ShortDescription", "Option1", "Option2",
						"Option3", "PartnerId", "OtpType", "OtpCode" },
				new String[] { channel, amount, sourceSubAccount, sourceCurrency, userId, bankId,
						description, subAccount, currency, targetCurrency, feeCurrency, arbitraryId,
						additionalData, shortDescription2, shortDescription, option1, option2, option3,
						partnerId, otpType, otpCode });
		return encryptedPayload(xml, key);
	}
}
