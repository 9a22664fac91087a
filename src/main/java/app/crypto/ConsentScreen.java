/*
 * Lets the user choose which of four personal finance options to consent to, and sends that choice
 * to the server. buildPage ticks the four boxes from the saved settings and remembers the page to
 * return to. The OK button may then send one of three requests through RemoteCaller (29 to
 * register, 30 to withdraw, 31 to update the selection), and onResult routes each String[] answer
 * to its handler. Each handler shows a result dialog whose listener class picks the next screen,
 * and successful answers change the stored flags. A select-all box ticks or clears all four and
 * otherwise reflects whether any of them is ticked.
 */
package app.crypto;

import android.widget.LinearLayout;

public final class ConsentScreen extends ListScreen implements ResultCallback, ChangeListener
{
        private static final LogTag classTag = Log2.createTag(ConsentScreen.class, -1103228354);
        /**
         * The single shared instance; its widgets are created on the first layout and reused
         * afterwards.
         */
        private static final ConsentScreen INSTANCE = new ConsentScreen();
        private LabelView footerText;
        private LabelView footerNote;
        private CheckRow selectAllBox;
        private CheckRow kiadBevetBox;
        private CheckRow ktgKeretBox;
        private CheckRow kezTranBox;
        private CheckRow nagyEltereBox;
        /**
         * The four option boxes; the select-all loop and getBottomBarId iterate this array. It
         * stays null until onCreateContent first runs.
         */
        private CheckRow[] checkboxes;
        /**
         * Page shown on back or when finishing; set by buildPage and read by several listener
         * classes.
         */
        Screen returnPage;
        /**
         * True while onChanged is applying changes; see onChanged.
         */
        private boolean updating;
        
        /**
         * Returns the shared instance without any further check.
         */
        public static final ConsentScreen isVisible()
        {
                return INSTANCE;
        }

        private ConsentScreen()
        {
                super((int) 0xfb);
                
                setBottomBitmap(Icons.buttonOkIcon, 1);
        }

        /**
         * Needs onCreateContent to have built the boxes first, or the setChecked calls meet null.
         * With shouldShowAll true every box is ticked whatever is stored; with false each box
         * copies its own saved flag.
         */
        public Screen buildPage(final Screen returnPage, final boolean shouldShowAll)
        {
                this.returnPage = returnPage;
                final UserSettings settings = AppDatabase.getInstance().getSettings();
                final boolean showIncomes = shouldShowAll || settings.isPfmConstsIncomes();
                kiadBevetBox.setChecked(showIncomes);
                final boolean showAppropriation = shouldShowAll || settings.isPfmAppropriation();
                ktgKeretBox.setChecked(showAppropriation);
                final boolean showManual = shouldShowAll || settings.isPfmAddManualTransaction();
                kezTranBox.setChecked(showManual);
                final boolean showDeviations = shouldShowAll || settings.isPfmObservingBigDeviations();
                nagyEltereBox.setChecked(showDeviations);
                // Returns the refreshed screen so callers can pass it straight to
                // ScreenManager.show, as ConsentDeclineListener does.
                return super.refresh();
        }

        @Override
        protected void onCreateContent(final LinearLayout layout) {
                super.onCreateContent(layout);
                // Widgets are created only on the first layout, so their ticks survive a rebuild;
                // the same views are added again on every call.
                if (selectAllBox == null) {
                        selectAllBox = new CheckRow(0xfd, false);
                        selectAllBox.setListener(this);
                        // Left indent that sets the four option boxes apart from the select-all
                        // box.
                        final int checkboxHeight = (int) UiDrawing.pxToDp(33.33f);
                        kiadBevetBox = new CheckRow((int) 0xfe, false);
                        kiadBevetBox.setListener(this);
                        kiadBevetBox.setPadding(checkboxHeight, 0, 0, 0);
                        ktgKeretBox = new CheckRow((int) 0xff, false);
                        ktgKeretBox.setListener(this);
                        ktgKeretBox.setPadding(checkboxHeight, 0, 0, 0);
                        kezTranBox = new CheckRow((int) 0x100, false);
                        kezTranBox.setListener(this);
                        kezTranBox.setPadding(checkboxHeight, 0, 0, 0);
                        footerText = new LabelView((int) 0x101, true);
                        footerText.setGravityH(0);
                        nagyEltereBox = new CheckRow((int) 0x102, false);
                        nagyEltereBox.setListener(this);
                        nagyEltereBox.setPadding(checkboxHeight, 0, 0, 0);
                        footerNote = new LabelView((int) 0x103, true);
                        footerNote.setGravityH(0);
                        // nagyEltereBox is included here even though it sits below the divider, so
                        // select-all also covers it.
                        checkboxes = new CheckRow[]{kiadBevetBox, ktgKeretBox, kezTranBox, nagyEltereBox};
                }
                layout.addView(selectAllBox);
                layout.addView(kiadBevetBox);
                layout.addView(ktgKeretBox);
                layout.addView(kezTranBox);
                layout.addView(footerText);
                // A spacer, a centred grey divider and another spacer separate nagyEltereBox and
                // its note from the first three options.
                layout.addView(new FixedSizeItem(0, (int) UiDrawing.pxToDp(9.0f)).getView());
                final FixedSizeItem thickDivider = new FixedSizeItem((int) UiDrawing.pxToDp(233.0f), (int) UiDrawing.pxToDp(2.0f));
                thickDivider.getView().setBackgroundColor((int) 0xffbababa);
                layout.addView(thickDivider.getView());
                ((LinearLayout.LayoutParams) thickDivider.getView().getLayoutParams()).gravity = 17;
                layout.addView(new FixedSizeItem(0, (int) UiDrawing.pxToDp(9.0f)).getView());
                layout.addView(nagyEltereBox);
                layout.addView(footerNote);
        }

        @Override
        synchronized public void onChanged(final Object source)
        {
                // A call that arrives while updating is true returns at once, so boxes set below
                // are not handled again as fresh changes.
                if (updating)
                        return;
                updating = true;
                // A change to any option box sets select-all to whether at least one box is
                // ticked; for example, clearing the last ticked box also clears select-all.
                if (source == selectAllBox)
                {
                        final CheckRow[] items = checkboxes;
                        for (int i = 0, len = items.length; i < len; i++)
                        {
                                // Ticking select-all ticks all four boxes, and clearing it clears
                                // them all.
                                items[i].setChecked(selectAllBox.isChecked());
                        }
                }
                else
                        selectAllBox.setChecked(getBottomBarId());
                updating = false;
                return;
        }

        /**
         * Returns true as soon as it meets a ticked box and false when none is ticked; for
         * example, with only ktgKeretBox ticked the loop stops at index 1.
         */
        private boolean getBottomBarId()
        {
                boolean anyChecked = false;
                final CheckRow[] items = checkboxes;
                final int len = items.length;
                int i = 0;
                while (i < len && !(anyChecked = items[i].isChecked()))
                {
                        ++i;
                }
                return anyChecked;
        }

        @Override
        protected void onSelected(final int position)
        {
                super.onSelected(position);
                // Position 1 is the OK button set in the constructor; other positions get only the
                // base handling.
                if (position == 1)
                {
                        // Already registered: a non-empty selection is sent as an update, and an
                        // empty one is taken as a request to withdraw, which is confirmed first.
                        if (AppDatabase.getInstance().getSettings().isPfmEnabled())
                        {
                                if (getBottomBarId())
                                {
                                        clearSelection();
                                }
                                else
                                {
                                        confirmWithdraw();
                                }
                        }
                        else if (getBottomBarId())
                        {
                                // Not registered and at least one box ticked: registers with the
                                // stored verification email and the comma-joined codes; the
                                // spinner stays until onResult.
                                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                                final UserSettings settings = AppDatabase.getInstance().getSettings();
                                final String userEmail = settings.getPaymentVerificationEmail("");
                                final String selectedCodes = buildSelectionCodes();
                                final String[] requestData = new String[]{userEmail, selectedCodes};
                                RemoteCaller.getInstance().enqueue(29, requestData, this);
                        }
                        else
                        {
                                // Not registered and nothing ticked: no request is sent and the
                                // main screen is shown.
                                ScreenManager.getInstance().show(MainScreenController.getInstance().getScreen());
                        }
                }
        }

        /**
         * Sends the current selection as request 31; the answer reaches handleStatusResponse
         * through onResult.
         */
        private void clearSelection()
        {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                final String selectedCodes = buildSelectionCodes();
                RemoteCaller.getInstance().enqueue(31, selectedCodes, this);
        }

        private void handleStatusResponse(final String[] response)
        {
                // Expects at least two entries: the status code, then the message.
                final String statusCode = response[0];
                String statusMessage = response[1];
                if (StringUtils.isBlank(statusMessage))
                {
                        // A blank message is replaced so the dialog still shows the raw status
                        // code.
                        statusMessage = "StatusCode: " + statusCode + "\nStatusMessage: null";
                }
                // Only status code "0" counts as success.
                if (StringUtils.equalsOrBothNull(statusCode, "0"))
                {
                        // On success the selection is saved only when the user closes this dialog,
                        // through ConsentSaveListener.
                        ScreenManager.getInstance().showDialog((int) 0xfb, statusMessage, Icons.buttonOkIcon, 1, null, -1, new ConsentSaveListener(this));
                }
                else
                {
                        // On failure nothing is saved, and closing the dialog stays on this
                        // screen.
                        ScreenManager.getInstance().showDialog((int) 0x2b, statusMessage, null, -1, Icons.buttonBackIcon, 2, new ConsentErrorListener(this, this));
                }
        }

        /**
         * Joins the codes of the ticked boxes in a fixed order; for example, with the first and
         * last boxes ticked the result is KIAD_BEVET,NAGY_ELTERES, and with none ticked it holds
         * no codes.
         */
        private String buildSelectionCodes()
        {
                final StringBuffer codes = new StringBuffer();
                if (kiadBevetBox.isChecked())
                {
                        appendCode(codes, "KIAD_BEVET");
                }
                if (ktgKeretBox.isChecked())
                {
                        appendCode(codes, "KTG_KERET");
                }
                if (kezTranBox.isChecked())
                {
                        appendCode(codes, "KEZI_TRAN");
                }
                if (nagyEltereBox.isChecked())
                {
                        appendCode(codes, "NAGY_ELTERES");
                }
                return codes.toString();
        }

        private void appendCode(final StringBuffer buffer, final String code)
        {
                // Puts a comma only between codes, never before the first one.
                if (buffer.length() > 0)
                {
                        buffer.append(',');
                }
                buffer.append(code);
        }

        /**
         * Ticks each box whose code appears anywhere in codes (a plain substring test), then
         * stores the result at once; null is treated as no codes and clears all four.
         */
        public void setSelectionFromCodes(final String codes)
        {
                final String normalizedCodes = codes == null ? "" : codes;
                kiadBevetBox.setChecked(normalizedCodes.contains("KIAD_BEVET"));
                ktgKeretBox.setChecked(normalizedCodes.contains("KTG_KERET"));
                kezTranBox.setChecked(normalizedCodes.contains("KEZI_TRAN"));
                nagyEltereBox.setChecked(normalizedCodes.contains("NAGY_ELTERES"));
                saveSelection();
        }

        private void confirmWithdraw()
        {
                // The OK button answers 33 and the KO button 32; ConsentDeclineListener withdraws
                // only on 33.
                final String confirmMessage = Messages.lookup((int) 0x108);
                ScreenManager.getInstance().showDialog((int) 0x107, confirmMessage, Icons.buttonOkIcon, 33, Icons.buttonKoIcon, 32, new ConsentDeclineListener(this));
        }

        /**
         * Package-private so ConsentDeclineListener can call it after confirmation; sends request
         * 30 with only the verification email, and the answer goes to handleWithdrawResult.
         */
        final void sendWithdraw()
        {
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                final UserSettings settings = AppDatabase.getInstance().getSettings();
                final String userEmail = settings.getPaymentVerificationEmail("");
                RemoteCaller.getInstance().enqueue(30, userEmail, this);
        }

        @Override
        protected void onNoSelection() {
                super.onNoSelection();
                // Leaving without a selection returns to the page given to buildPage.
                ScreenManager.getInstance().show(returnPage);
        }

        @Override
        public void onResult(final int requestId, final Object response)
        {
                // A String answer is an error text for any request; only String[] answers are
                // routed by request id, and answers of other types are ignored.
                if (response instanceof String)
                {
                        showError((String) response);
                }
                else if (response instanceof String[])
                {
                        final String[] data = (String[]) response;
                        if (requestId == 29)
                        {
                                handleConsentResult(data);
                        }
                        else if (requestId == 30)
                        {
                                handleWithdrawResult(data);
                        }
                        else if (requestId == 31)
                        {
                                handleStatusResponse(data);
                        }
                }
        }

        /**
         * Expects three entries: the status code, the message, and the consent flag.
         */
        private void handleConsentResult(final String[] data)
        {
                final String statusCode = data[0];
                String statusMessage = data[1];
                if (StringUtils.isBlank(statusMessage))
                {
                        statusMessage = "StatusCode: " + statusCode + "\nStatusMessage: null";
                }
                final String consentStatus = data[2];
                if (StringUtils.equalsOrBothNull(statusCode, "0"))
                {
                        // isOpted is true only for the exact text "true".
                        final boolean isOpted = StringUtils.equalsOrBothNull(consentStatus, "true");
                        // The dialog appears first, but the settings below change at once;
                        // ConsentSuccessListener only picks the next screen when the dialog
                        // closes.
                        ScreenManager.getInstance().showDialog((int) 0xfd, statusMessage, Icons.buttonOkIcon, 1, null, -1, new ConsentSuccessListener(this, isOpted));
                        PrivacyMenu.getInstance().setOptions(isOpted, false);
                        saveSelection();
                        AppDatabase.getInstance().getSettings().recordPfmRegTime();
                }
                else
                {
                        ScreenManager.getInstance().showDialog((int) 0x2b, statusMessage, null, -1, Icons.buttonKoIcon, 2, new ConsentFailureListener(this, this));
                }
        }

        private void handleWithdrawResult(final String[] data)
        {
                final String statusCode = data[0];
                String statusMessage = data[1];
                if (StringUtils.isBlank(statusMessage))
                {
                        statusMessage = "StatusCode: " + statusCode + "\nStatusMessage: null";
                }
                if (StringUtils.equalsOrBothNull(statusCode, "0"))
                {
                        ScreenManager.getInstance().showDialog((int) 0x107, statusMessage, Icons.buttonOkIcon, 1, null, -1, new ConsentWithdrawListener(this));
                        // A successful withdrawal clears all four stored flags whatever the boxes
                        // show; EulaConfirmListener runs the same steps.
                        AppDatabase.getInstance().getSettings().setPfmFlags(false, false, false, false);
                        AppDatabase.getInstance().getSettings().recordPfmRegTime();
                        AppDatabase.getInstance().needsUpdate();
                        PrivacyMenu.getInstance().getMenu();
                        PrivacyMenu.getInstance().setOptions(false, true);
                        MainScreenController.getInstance().refreshMenu();
                }
                else
                {
                        // On failure no flags change, and closing the dialog shows the refreshed
                        // main screen.
                        ScreenManager.getInstance().showDialog((int) 0x2b, statusMessage, Icons.buttonOkIcon, 1, null, -1, new ConsentWithdrawErrorListener(this));
                }
        }

        /**
         * Copies the four ticks into UserSettings in box order and marks the database as needing
         * an update. Called after a successful registration, after an acknowledged update, and by
         * setSelectionFromCodes.
         */
        final void saveSelection()
        {
                final boolean kiadBevet = kiadBevetBox.isChecked();
                final boolean ktgKeret = ktgKeretBox.isChecked();
                final boolean kezTran = kezTranBox.isChecked();
                final boolean nagyEltere = nagyEltereBox.isChecked();
                AppDatabase.getInstance().getSettings().setPfmFlags(kiadBevet, ktgKeret, kezTran, nagyEltere);
                AppDatabase.getInstance().needsUpdate();
        }

        private void showError(String message)
        {
                // A blank text falls back to message 0xc3.
                if (StringUtils.isBlank(message))
                {
                        message = Messages.lookup((int) 0xc3);
                }
                ScreenManager.getInstance().showDialog((int) 0x2b, message, null, -1, Icons.buttonOkIcon, 1, new ConsentPageListener(this, this));
        }
}
