package app.crypto;

/**
 * Validator for top-up amount data
 */
public final class AmountValidator
{
	private static final LogTag logTag = Log2.createTag(AmountValidator.class, -1080997446);

	/**
	 * Hidden constructor
	 */
	private AmountValidator()
	{
		/* intentionally empty */
	}

	/**
	 * Validate amount data in record
	 *
	 * @param amount amount string
	 * @param lastItem validation is done only when set
	 * @param record record with amount limits
	 * @param currencyName currency name
	 * @param existingGroups group identifier
	 * @return validation message or <b>null</b> if validation is successful
	 */
	public static String validateAmount(String amount, boolean lastItem, Record record, String currencyName, int existingGroups)
	{
		// Returns null when lastItem is false, because validation is skipped for every item but
		// the last.
		String valMsg = null;
		if (lastItem)
		{
			final boolean nullValue = ((Boolean) record.getValueOrDefault("null_value", Boolean.FALSE)).booleanValue();
			int valMin = ((Integer) record.getValue("value_min")).intValue();
			// Minimums below 100 cents are raised to 100 when existingGroups is 27 or null_value
			// is set. Otherwise they drop to 0.
			if (valMin < 100)
			{
				if (existingGroups == 27)
				{
					valMin = 100;
				}
				else
				{
					if (nullValue)
					{
						valMin = 100;
					}
					else
					{
						valMin = 0;
					}
				}
			}
			int valDiv = ((Integer) record.getValue("value_div")).intValue();

			/* check for empty amount */
			if (amount.length() < 1)
			{
				// For an empty entry, the suggested minimum is the divisor when it exceeds 100
				// cents, else valMin.
				int altMin;
				if (valDiv > 100)
				{
					altMin = valDiv;
				}
				else
				{
					altMin = valMin;
				}
				if (nullValue)
				{
					valMsg = formatMessage(157, formatAmount(1), currencyName);
				}
				else
				{
					valMsg = formatMessage(179, formatAmount(altMin), currencyName);
				}
			}
			/* check for leading 0 in amount */
			else if (amount.length() > 1 && amount.charAt(0) == '0')
			{
				if (nullValue)
				{
					valMsg = formatMessage(157, formatAmount(1), currencyName);
				}
				else
				{
					valMsg = formatMessage(179, formatAmount(valMin), currencyName);
				}
			}
			else
			{
				// If parsing fails, valCent stays {0, 0}, so val becomes 0 and the below-100
				// branch reports the minimum.
				long val = 0L;
				long cent = 0L;
				long[] valCent = new long[] { 0, 0 };
				try
				{
					valCent = StringUtils.parseScaled(amount);
				}
				catch (NumberFormatException nfe)
				{
					/* validation will fail in checks below */
				}
				val = valCent[0];
				cent = valCent[1];
				/* scale amount to cents */
				if (cent == 0)
				{
					val = val * 100;
				}
				else if (cent == 1)
				{
					val = val * 10;
				}

				/* check unscaled amount for minimum */
				if (val < 100)
				{
					int altMin;
					if (valDiv > 100)
					{
						altMin = valDiv;
					}
					else
					{
						altMin = valMin;
					}
					if (nullValue)
					{
						valMsg = formatMessage(157, formatAmount(1), currencyName);
					}
					else
					{
						valMsg = formatMessage(179, formatAmount(altMin), currencyName);
					}
				}
				/* check amount minimum */
				else if (valMin > val)
				{
					int altMin = valMin;
					if (val == 0 && valDiv > 100)
					{
						altMin = valDiv;
					}
					if (nullValue)
					{
						valMsg = formatMessage(157, formatAmount(1), currencyName);
					}
					else
					{
						valMsg = formatMessage(157, formatAmount(altMin), currencyName);
					}
				}
				else
				{
					/* check amount maximum */
					final long valMax = ((Long) record.getValue("value_max")).longValue();
					// A value_max of 0 or less means there is no upper limit.
					if (valMax > 0L && valMax < val)
					{
						valMsg = formatMessage(158, formatAmount(valMax), currencyName);
					}
					/* check amount divisor */
					else if (valDiv > 0 && val % valDiv != 0)
					{
						valMsg = formatMessage(159, formatAmount(valDiv), currencyName);
					}
					/* check denomination expiration date if provided (must not be expired) */
					else
					{
						final String expDate = (String) record.getValue("expiration_date");
						// The expiry date is compared as an 8-character compact date string, so
						// the ordering holds only if both sides share that digit format. Any other
						// length skips the check.
						if (expDate.length() == 8 && (expDate.compareTo(DateUtils.formatCompactDate(Clock.currentTime())) < 0))
						{
							valMsg = Messages.lookup(156);
						}
					}
				}
			}
		}
		return valMsg;
	}

	/**
	 * Formats amount for display in messages
	 *
	 * @param value amount
	 * @return formatted amount
	 */
	private static String formatAmount(long value)
	{
		// Inserts a decimal point two digits from the end. For example, 1250 becomes "12.50",
		// while 50 stays "50" with no point.
		final StringBuffer s = new StringBuffer(Long.toString(value));
		if (s.length() > 2)
		{
			s.insert(s.length() - 2, ".");
		}
		return s.toString();
	}

	/**
	 * Formats message
	 *
	 * @param msgId message ID
	 * @param value value to include in message
	 * @param currencyName currency short name
	 * @return formatted message
	 */
	private static String formatMessage(int msgId, String value, String currencyName)
	{
		return StringUtils.replaceAll(StringUtils.replaceAll(Messages.lookup(msgId), "${Value}", value), "${Currency}", currencyName);
	}

	/**
	 * Checks if response contains MTOP transaction
	 *
	 * @param payment payment response record
	 * @return true if payment response contains MTOP transaction
	 */
	public static boolean isMtopTran(XmlElement payment)
	{
		return StringUtils.equalsOrBothNull(ResponseParser.getValue(payment, "TranType"), "MTOP");
	}

	/**
	 * Checks if request is MTOP request
	 *
	 * @param request request data
	 * @return true if request contains MTOP request
	 */
	public static boolean isMtopRequest(Record request)
	{
		return StringUtils.equalsOrBothNull((String) request.getValue("trantype"), "MTOP");
	}

	/**
	 * Retrieves topup provider name
	 *
	 * @param payment payment response
	 * @param defaultName default name
	 * @return top up provider name
	 */
	public static String getTopupProvider(XmlElement payment, String defaultName)
	{
		final String providerName = ResponseParser.getValue(payment, "TopupProvName");
		return !StringUtils.isBlank(providerName) ? providerName : defaultName;
	}
}
