/*
 * Drives the EULA and the information page. showInfo shows either a short notice, when the
 * registration time falls within the last 24 hours outside demo and dev builds, or an HTML page
 * from ImageCache whose listener can lead on to showEula. showEula and requestEula store the
 * return screen and an accept listener, then ask for the EULA document id with request 8. onResult
 * passes that id to TermsScreen with the stored screen and listener, or shows an error dialog that
 * returns to the stored screen.
 */
package app.crypto;

public final class EulaScreen implements ResultCallback
{
        private static final LogTag classTag = Log2.createTag(EulaScreen.class, 1110479160);
        private static final EulaScreen INSTANCE = new EulaScreen();
        private boolean enabled;
        /**
         * Screen to return to; read by EulaErrorListener and passed on to TermsScreen.
         */
        Screen callback;
        /**
         * Accept listener handed to TermsScreen; null when the EULA is opened from the information
         * page.
         */
        private Callback listener;
        
        public static final EulaScreen getInstance()
        {
                return INSTANCE;
        }

        private EulaScreen()
        {
                enabled = true;
                
        }

        public void dismiss()
        {
        }

        public boolean isEnabled()
        {
                return enabled;
        }

        public void setEnabled(final boolean enabled)
        {
                this.enabled = enabled;
        }

        public void showInfo(final Screen returnScreen)
        {
                callback = returnScreen;
                final UserSettings settings = AppDatabase.getInstance().getSettings();
                final long lastConsentTime = settings.getPfmRegTime();
                // 86400000 ms is 24 hours.
                final long twentyFourHoursAgo = System.currentTimeMillis() - 86400000L;
                // within a day of the last registration change a notice is shown instead of the info page
                boolean showEula = lastConsentTime > twentyFourHoursAgo;
                // Demo and dev configurations always get the information page.
                if (AppConfigHolder.getInstance().isDemo() || AppConfigHolder.getInstance().isDev())
                {
                        showEula = false;
                }
                if (showEula)
                {
                        final String eulaText = Messages.lookup((int) 0x106);
                        ScreenManager.getInstance().showDialog((int) 0xdf, eulaText, Icons.buttonBackIcon, 2, null, -1, new EulaPageListener(this, returnScreen));
                }
                else
                {
                        // For example, a language code of EN gives the file name
                        // ismerteto_en.html.
                        final String languageCode = Messages.getLanguageCode().toLowerCase();
                        final String fileName = "ismerteto_" + languageCode + ".html";
                        String imageContent = StringUtils.decodeUtf8(ImageCache.getInstance().getImage(fileName));
                        if (StringUtils.isBlank(imageContent))
                        {
                                // A missing or blank file shows its name with a NOT found notice
                                // instead of an empty page.
                                imageContent = fileName + " NOT found";
                        }
                        // EulaLoadListener opens the EULA when the 0xf9 button is pressed.
                        WebPageScreen.getInstance().show((int) 0xf8, imageContent, returnScreen, false, (int) 0xf9, 11, new EulaLoadListener(this, returnScreen), "text/html");
                }
        }

        final void showEula(final Screen returnScreen, final Callback acceptListener)
        {
                callback = returnScreen;
                listener = acceptListener;
                ScreenManager.getInstance().show(SpinnerPage.getInstance());
                // The answer comes back through onResult on this instance.
                RemoteCaller.getInstance().enqueue(8, "CSEKKOLO_EULA", this);
        }

        @Override
        public void onResult(final int requestId, final Object response)
        {
                String documentId = null;
                // A String[] answer holds the document id at index 1. A shorter array yields
                // no document id.
                if (response instanceof String[])
                {
                        final String[] result = (String[]) response;
                        if (result != null && result.length > 1)
                        {
                                documentId = result[1];
                        }
                }
                if (StringUtils.isBlank(documentId))
                {
                        // Only a String response is used as the error message; anything else
                        // falls back to the default text.
                        String errorMessage = response instanceof String ? (String) response : null;
                        if (StringUtils.isBlank(errorMessage))
                        {
                                errorMessage = "Invalid response from server (DC_INFOREQ / CSEKKOLO_EULA)";
                        }
                        final String[] lines = StringUtils.split(errorMessage, "\n", true);
                        ScreenManager.getInstance().showDialog((int) 0x2b, lines, null, -1, Icons.buttonBackIcon, 2, new EulaErrorListener(this));
                }
                else
                {
                        // Uses the screen and listener stored by the most recent showEula call.
                        TermsScreen.isVisible().openDocument(documentId, callback, listener);
                }
        }

        public void requestEula(final Screen returnScreen, final Callback acceptListener)
        {
                // Wraps acceptListener so the answer from the terms document goes through
                // EulaAcceptListener first.
                showEula(returnScreen, new EulaAcceptListener(this, acceptListener));
        }
}
