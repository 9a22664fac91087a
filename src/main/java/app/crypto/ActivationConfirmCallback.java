package app.crypto;

class ActivationConfirmCallback implements Callback {
    final ActivationScreen owner;

    ActivationConfirmCallback(ActivationScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object context, Object answer) {
        // Identity comparison: this works only if the dialog returns the same localized string
        // instance it was given.
        if (answer == Messages.lookup(33)) {
            owner.submitActivation("ALL_INVOICES");
        } else {
            // Any other answer turns the service off before the main menu is shown.
            ServiceToggleMenu.getInstance().setServiceEnabled("BRADERIO", false);
            ScreenManager.getInstance().show(MainMenu.isVisible());
        }
    }
}
