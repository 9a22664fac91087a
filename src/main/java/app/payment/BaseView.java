package app.payment;

import android.view.View;

/**
 * Root class for application views that also take part in the lifecycle callbacks.
 */
public class BaseView extends View implements Lifecycle {

    public BaseView() {
        // Takes its context from the App singleton, so App must be set up before any view is
        // built.
        super(App.getInstance().getContext());
    }

    @Override
    public void hide() {
    }

    /**
     * Views are not selectable unless a subclass says so.
     */
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void show() {
    }
}
