/*
 * Lists the recipient values of one provider and opens the payment form for the one tapped.
 * bindRecipients clears the list and adds one cell per element in order, so a tapped item's index
 * is also its index in recipients; notifyListener uses that index to bind PaymentFormScreen. The
 * bottom bar returns to the provider list.
 */
package app.crypto;

import java.util.ArrayList;

public final class RecipientListScreen extends ThrottledSelector
{
        private static final LogTag classTag = Log2.createTag(RecipientListScreen.class, 1810210572);
        private static final RecipientListScreen INSTANCE = new RecipientListScreen();
        private XmlElement recipient;
        /**
         * Kept in the same order as the list cells, which notifyListener relies on.
         */
        private ArrayList recipients;
        
        public static final RecipientListScreen isVisible()
        {
                return INSTANCE;
        }

        private RecipientListScreen()
        {
                super((int) 0x51, true);
                
                setBottomIcon(Icons.buttonBackIcon, 2);
        }

        protected Screen bindRecipients(final XmlElement recipientElement, final ArrayList recipientsList)
        {
                recipient = recipientElement;
                recipients = recipientsList;
                // Clearing first stops repeated binds from stacking entries.
                clearItems();
                final String providerName = XmlUtil.getInstance().getValue(recipientElement, "Name");
                // The header is the provider name followed by message 0x51.
                setHeaderText(Messages.registerDynamicString(providerName + " " + Messages.lookup((int) 0x51)));
                for (int i = 0; i < recipientsList.size(); i++)
                {
                        final XmlElement recipientElement2 = (XmlElement) recipientsList.get(i);
                        final String recipientName = XmlUtil.getInstance().getValue(recipientElement2, "Name");
                        final TextCell cell = new TextCell(recipientName);
                        cell.press();
                        addItem(cell);
                }
                return super.refresh();
        }

        @Override
        public void onSelected(final int position)
        {
                super.onSelected(position);
                // Every bottom-bar selection, including back at 2, returns to the provider list.
                ScreenManager.getInstance().show(ProviderListScreen.isVisible());
        }

        @Override
        public void notifyListener(final BaseItem item)
        {
                super.notifyListener(item);
                // The item's position in the list equals its index in recipients, because the
                // cells were added in list order.
                final int index = indexOfItem(item);
                final XmlElement recipientValue = (XmlElement) recipients.get(index);
                ScreenManager.getInstance().show(PaymentFormScreen.isVisible().bindRecipient(recipient, recipientValue));
        }
}
