/*
 * A callback that, whatever result arrives, shows the target screen given at construction; it
 * ignores both result arguments and the owner.
 */
package app.crypto;

class CloseCallback implements Callback {

    final TermsScreen owner;
    private final Screen target;


    CloseCallback(TermsScreen owner, Screen target) {
        this.owner = owner;
        this.target = target;
    }


    @Override
    public void onResult(Object o, Object o2) {
        ScreenManager.getInstance().show(this.target);
    }
}
