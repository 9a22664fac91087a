/*
 * Form for sending a chosen recipient value to a phone number. RecipientListScreen calls
 * bindRecipient with the provider and the chosen value; this sets the header and the value field,
 * and for mobile providers also the phone prefixes and length limits. The user either uses the
 * saved own number through serviceToggle, or types a number twice, which a contact picked in
 * countryList can fill in. On OK the input is validated, the number is built and request 22 is
 * sent. Its answer opens CardSelectScreen or an error dialog whose close returns here; closing a
 * validation dialog also clears the field that failed.
 */
package app.crypto;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class PaymentFormScreen extends ListScreen implements ResultCallback, DropdownSelectionListener, ChangeListener, InputListener, Callback
{
        private static final LogTag classTag = Log2.createTag(PaymentFormScreen.class, -1547462796);
        private static final PaymentFormScreen INSTANCE = new PaymentFormScreen();
        /**
         * Shows the bound value with a HUF suffix and is disabled.
         */
        private InputField nameInput;
        /**
         * Contact picker whose suggestions are contact descriptions; picking one fills both phone
         * fields.
         */
        private InputField countryList;
        /**
         * Field to clear after the validation dialog closes; set by clearSelection and used up by
         * onResult(Object, Object).
         */
        private InputRow pendingFocusField;
        private XmlElement recipient;
        private XmlElement recipientValue;
        private InputRow phoneField;
        private InputRow confirmPhoneField;
        /**
         * Parallel to countryNames and rebuilt by getBottomBarId: entry i is a contact's
         * description, and entry i of countryNames is that contact's phone number.
         */
        private ArrayList countryCodes;
        private ArrayList countryNames;
        /**
         * True when the bound provider's MobileServiceProvider value is exactly true; it selects
         * the prefix-plus-7-digit format.
         */
        private boolean mobileProvider;
        /**
         * Holds everything used to enter a number; hidden while serviceToggle is on.
         */
        private LinearLayout phoneSection;
        private ToggleButton serviceToggle;
        
        public static final PaymentFormScreen isVisible()
        {
                return INSTANCE;
        }

        private PaymentFormScreen()
        {
                super((int) 0x52);
                
                setBottomBitmap(Icons.buttonOkIcon, 1);
                setBottomIcon(Icons.buttonBackIcon, 2);
        }

        @Override
        protected void onCreateContent(final LinearLayout layout) {
                super.onCreateContent(layout);
                // A width of at most 320 gets the smaller field size.
                final int fieldSize = getCachedWidth() <= 320 ? 21 : 83;
                nameInput = new InputField(fieldSize, "", 10, false, false, false, true, this, true);
                nameInput.setItemListener(new SuffixedText("HUF"));
                nameInput.setEnabledState(false);
                layout.addView(nameInput);
                phoneSection = new LinearLayout(getContext());
                phoneSection.setOrientation(LinearLayout.VERTICAL);
                serviceToggle = new ToggleButton((int) 0x5a, this);
                layout.addView(serviceToggle.getView());
                // countryList holds the codes from the bank list; choosing one fills the phone
                // fields through onContentRemoved.
                countryList = new InputField(-1, "", 256, false, false, false, false, this);
                countryList.setInputType(77);
                countryList.setEnabledState(false);
                // Must run after countryList exists, because it sets the suggestions on it.
                getBottomBarId();
                addFieldRow(countryList, phoneSection, -1);
                phoneSection.addView(new Spacer(0.0f, UiDrawing.dpToPx(9.33f)));
                final LabelView prefixLabel = new LabelView((int) 0x5e);
                phoneSection.addView(prefixLabel);
                phoneField = new InputRow(this);
                phoneSection.addView(phoneField);
                final LabelView confirmLabel = new LabelView((int) 0x5f);
                phoneSection.addView(confirmLabel);
                confirmPhoneField = new InputRow(this);
                phoneSection.addView(confirmPhoneField);
                final LabelView infoLabel = new LabelView((int) 0x64, true);
                // One text size step below the current one, but never below 0.
                infoLabel.setSizeIndex(Math.max(TextStyles.getSize() - 1, 0));
                infoLabel.setBorderColor(0);
                infoLabel.setGravityH(0);
                phoneSection.addView(infoLabel);
                layout.addView(phoneSection);
        }

        /**
         * Reads the contacts again and rebuilds both lists; for example, the third contact's
         * description sits at index 2 of countryCodes and its phone number at index 2 of
         * countryNames.
         */
        private void getBottomBarId()
        {
                countryCodes = new ArrayList();
                countryNames = new ArrayList();
                final ArrayList banks = ContactReader.getInstance().getContacts(getContext());
                for (int i = 0; i < banks.size(); i++)
                {
                        final Contact bank = (Contact) banks.get(i);
                        countryCodes.add(bank.describe());
                        countryNames.add(bank.getPhone());
                }
                countryList.setSuggestions(countryCodes);
        }

        private void addFieldRow(final InputField field, final LinearLayout container, final int labelResId)
        {
                final LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.BOTTOM);
                // A labelResId of -1 means no label, so the field fills the row alone.
                if (labelResId != -1)
                {
                        final LinearLayout labelContainer = new LinearLayout(getContext());
                        labelContainer.setOrientation(LinearLayout.VERTICAL);
                        final LabelView label = new LabelView(labelResId);
                        label.fitWidth();
                        labelContainer.addView(label);
                        labelContainer.setPadding(0, 0, 0, (int) UiDrawing.dpToPx(14.0f));
                        row.addView(labelContainer);
                }
                row.addView(field);
                container.addView(row);
        }

        /**
         * Needs onCreateContent to have run, because it writes to the widgets created there.
         */
        protected Screen bindRecipient(final XmlElement recipientElement, final XmlElement recipientValueElement)
        {
                recipient = recipientElement;
                recipientValue = recipientValueElement;
                mobileProvider = isMobileServiceProvider(recipientElement);
                setHeaderText(Messages.registerDynamicString(XmlUtil.getInstance().getValue(recipientElement, "Name")));
                nameInput.setText(XmlUtil.getInstance().getValue(recipientValueElement, "Value"));
                // The phone fields are shown only for mobile providers.
                phoneField.setShown(mobileProvider);
                confirmPhoneField.setShown(mobileProvider);
                if (mobileProvider)
                {
                        // ElohivoSzamok holds comma-separated prefixes offered in both phone
                        // fields.
                        final String prefixes = ResponseParser.getValueOr(recipientElement, "ElohivoSzamok", "");
                        final String[] prefixArray = StringUtils.split(prefixes, ",", true);
                        phoneField.setItems(prefixArray);
                        confirmPhoneField.setItems(prefixArray);
                        // Mobile numbers are limited to 7 characters after the prefix, others to
                        // 10.
                        phoneField.setLimit(7, this);
                        confirmPhoneField.setLimit(7, this);
                }
                else
                {
                        phoneField.setLimit(10, this);
                        confirmPhoneField.setLimit(10, this);
                }
                getBottomBarId();
                // 0 and 8 are Android's VISIBLE and GONE, so the contact picker shows only for
                // mobile providers.
                countryList.setVisibility(mobileProvider ? 0 : 8);
                // Each newly bound recipient starts with empty phone fields and an empty picker.
                clearFields();
                return super.refresh();
        }

        private boolean isMobileServiceProvider(final XmlElement element)
        {
                return ResponseParser.getValueOr(element, "MobileServiceProvider", "false").equals("true");
        }

        @Override
        public void onRelease()
        {
                // countryList starts disabled in onCreateContent and is enabled here; the toggle
                // is restored from the saved own-number setting.
                super.onRelease();
                countryList.setEnabledState(true);
                final UserSettings settings = AppDatabase.getInstance().getSettings();
                final boolean ownNumber = settings.isOwnNumber();
                serviceToggle.setChecked(ownNumber);
        }

        @Override
        public void onSelected(final int position)
        {
                super.onSelected(position);
                // Position 1 is the OK button; any other position, such as back at 2, returns to
                // the recipient list.
                if (position == 1)
                {
                        final String validationError = clearSelection();
                        // The validation dialog uses this screen as its Callback, so closing it
                        // runs onResult(Object, Object).
                        if (validationError != null)
                        {
                                final String[] lines = StringUtils.split(validationError, "\n", true);
                                ScreenManager.getInstance().showDialog((int) 0x52, lines, null, -1, Icons.buttonKoIcon, 2, this);
                        }
                        else
                        {
                                String phoneNumber;
                                // With the own-number toggle on, the saved phone number is used,
                                // with the number from the app configuration as the fallback.
                                if (serviceToggle.isChecked())
                                {
                                        final UserSettings settings = AppDatabase.getInstance().getSettings();
                                        phoneNumber = settings.getPhoneNo(AppConfigHolder.getInstance().getPhoneNumber());
                                }
                                else if (mobileProvider)
                                {
                                        // Built as 36, then the chosen prefix, then the typed
                                        // digits; for example, prefix 30 and 1234567 give
                                        // 36301234567.
                                        phoneNumber = "36" + phoneField.getSelected() + phoneField.getText();
                                }
                                else
                                {
                                        phoneNumber = phoneField.getText();
                                }
                                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                                // Six values in a fixed order: recipient Id and Name, recipient
                                // value Id, Name and Value, then the phone number.
                                final String[] requestParams = new String[]{XmlUtil.getInstance().getValue(recipient, "Id"), XmlUtil.getInstance().getValue(recipient, "Name"), XmlUtil.getInstance().getValue(recipientValue, "Id"), XmlUtil.getInstance().getValue(recipientValue, "Name"), XmlUtil.getInstance().getValue(recipientValue, "Value"), phoneNumber};
                                RemoteCaller.getInstance().enqueue(22, requestParams, this);
                        }
                }
                else
                {
                        ScreenManager.getInstance().show(RecipientListScreen.isVisible());
                }
        }

        @Override
        public void onResult(final Object requestId, final Object response)
        {
                // Called when a dialog raised by this form closes; returns to the form.
                ScreenManager.getInstance().show(this);
                // return the focus to the field that failed validation
                if (pendingFocusField != null)
                {
                        final InputRow focusField = pendingFocusField;
                        // Cleared before posting, so a later dialog close does not clear the same
                        // field again.
                        pendingFocusField = null;
                        focusField.postDelayed(new DelayedViewRunnable(this, focusField), 333L);
                }
        }

        private String clearSelection()
        {
                // Returns the text of the first failed check, or null when the input passes; with
                // the own-number toggle on, nothing is checked.
                pendingFocusField = null;
                if (!serviceToggle.isChecked())
                {
                        // Mobile numbers need at least 7 characters and others 9; for example, a
                        // 6-digit mobile number fails on phoneField with message 0xb7.
                        final int minPhoneLength = mobileProvider ? 7 : 9;
                        if (phoneField.getText().length() < minPhoneLength)
                        {
                                pendingFocusField = phoneField;
                                return Messages.lookup((int) 0xb7);
                        }
                        if (confirmPhoneField.getText().length() < minPhoneLength)
                        {
                                pendingFocusField = confirmPhoneField;
                                return Messages.lookup((int) 0xb7);
                        }
                        // Both fields must match exactly; a mismatch marks the confirmation field.
                        if (!confirmPhoneField.getText().equals(phoneField.getText()))
                        {
                                pendingFocusField = confirmPhoneField;
                                return Messages.lookup((int) 0x73);
                        }
                }
                return null;
        }

        @Override
        public void onChanged(final Object source)
        {
                // A ticked CheckRow clears the typed numbers only if it is serviceToggle itself.
                if (source instanceof CheckRow)
                {
                        if (((CheckRow) source).isChecked() && source == serviceToggle)
                        {
                                phoneField.setText("");
                                confirmPhoneField.setText("");
                        }
                }
                else if (source == serviceToggle)
                {
                        final boolean ownNumber = serviceToggle.isChecked();
                        if (ownNumber)
                        {
                                // clearFields runs before the new value is stored, so its focus
                                // check sees the previously saved setting.
                                clearFields();
                        }
                        final int visibility = ownNumber ? 8 : 0;
                        // 8 hides the phone section while the own number is in use, and 0 shows it
                        // again.
                        phoneSection.setVisibility(visibility);
                        final UserSettings settings = AppDatabase.getInstance().getSettings();
                        settings.setOwnNumber(ownNumber);
                        // The choice is saved at once, and onRelease restores the toggle from it.
                        AppDatabase.getInstance().needsUpdate();
                }
        }

        private void clearFields()
        {
                // Resets both phone fields and empties the picker; focus moves to the picker only
                // when the saved setting is not the own number.
                phoneField.reset();
                confirmPhoneField.reset();
                countryList.setText("");
                final UserSettings settings = AppDatabase.getInstance().getSettings();
                final boolean ownNumber = settings.isOwnNumber();
                if (!ownNumber)
                {
                        countryList.requestFocus();
                }
        }

        @Override
        protected void onContentRemoved(final View view)
        {
                // Runs only for the contact picker; its current text is treated as the chosen
                // contact description.
                if (view == countryList)
                {
                        final String selectedCode = countryList.getText();
                        applyPhoneSelection(selectedCode);
                }
        }

        private void applyPhoneSelection(final String code)
        {
                // indexOf gives -1 for text that matches no description, so hand-typed text leaves
                // the phone fields as they are.
                final int index = countryCodes.indexOf(code);
                if (index >= 0 && index < countryNames.size())
                {
                        final String countryName = (String) countryNames.get(index);
                        String phoneNumber = removeWhitespace(countryName);
                        String prefix = null;
                        if (mobileProvider)
                        {
                                // keep the last seven digits; the two digits before them are the prefix
                                if (phoneNumber.length() > 7)
                                {
                                        if (phoneNumber.length() > 8)
                                        {
                                                // For example, +36 30 123 4567 becomes +36301234567
                                                // without whitespace, giving prefix 30 and number
                                                // 1234567; a number of exactly 8 characters keeps
                                                // its last 7 and gets no prefix.
                                                prefix = phoneNumber.substring(phoneNumber.length() - 9, phoneNumber.length() - 7);
                                        }
                                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 7);
                                }
                        }
                        else if (phoneNumber.startsWith("+"))
                        {
                                // Non-mobile numbers only lose a leading plus sign and keep all
                                // their digits.
                                phoneNumber = phoneNumber.substring(1);
                        }
                        if (prefix != null)
                        {
                                // The prefix is set only when one was found; otherwise the field
                                // keeps its current prefix.
                                phoneField.setSelected(prefix);
                        }
                        phoneField.setText(phoneNumber);
                        confirmPhoneField.setText(phoneNumber);
                }
        }

        private String removeWhitespace(final String input)
        {
                final StringBuffer result = new StringBuffer();
                // Drops every character that Character.isWhitespace accepts, such as spaces and
                // tabs.
                for (int i = 0; i < input.length(); i++)
                {
                        final char ch = input.charAt(i);
                        if (!Character.isWhitespace(ch))
                        {
                                result.append(input.charAt(i));
                        }
                }
                return result.toString();
        }

        @Override
        public void onResult(final int requestId, final Object response)
        {
                // Only request 22 is sent from this screen; any other id just returns to the form.
                if (requestId == 22)
                {
                        handleSelection(response);
                }
                else
                {
                        ScreenManager.getInstance().show(this);
                }
        }

        private void handleSelection(final Object response)
        {
                // A String answer is an error text; closing its dialog comes back through
                // onResult(Object, Object).
                if (response instanceof String)
                {
                        final String errorText = (String) response;
                        final String[] lines = StringUtils.split(errorText, "\n", true);
                        ScreenManager.getInstance().showDialog(140, lines, null, -1, Icons.buttonKoIcon, 2, this);
                }
                else
                {
                        // Any other answer is cast to XmlElement and passed to CardSelectScreen
                        // together with the saved bank id.
                        final XmlElement paymentElement = (XmlElement) response;
                        final UserSettings settings = AppDatabase.getInstance().getSettings();
                        final String bankId = settings.getBankId(null);
                        CardSelectScreen.getInstance().show(bankId, paymentElement, this, false, false, false, false);
                        ScreenManager.getInstance().show(CardSelectScreen.getInstance());
                }
        }

        @Override
        public void onInput(final InputRow source)
        {
                // Input from phoneField while it has focus moves the focus to the confirmation
                // field.
                if (source == phoneField && phoneField.hasFocus())
                {
                        confirmPhoneField.requestFocus();
                }
        }

        @Override
        public void onSelect(final int position)
        {
                // A prefix chosen from the dropdown is applied to both phone fields, so both
                // always show the same prefix.
                phoneField.selectIndex(position);
                confirmPhoneField.selectIndex(position);
        }
}
