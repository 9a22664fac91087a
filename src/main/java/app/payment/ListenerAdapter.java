package app.payment;

/**
 * Passes the selector's results on to the panel
 */
class ListenerAdapter implements Callback {
	final TitledPanel panel;

	ListenerAdapter(TitledPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onEvent(Object userData, Object messageObj) {
		// Message is the label string from SelectorButton.run; indexOfLabel gives -1 if neither
		// side matches by reference.
		String message = (String) messageObj;
		int messageId = panel.selector.indexOfLabel(message);
		panel.onSelectionChanged(messageId);
	}
}
