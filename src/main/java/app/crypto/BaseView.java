/*
 * A View built on the app's shared context that implements Lifecycle with empty show, hide and
 * release hooks and reports itself non-interactive.
 */
package app.crypto;

import android.view.View;

public class BaseView
  extends View
  implements Lifecycle
{
	private static final LogTag logger = Log2.createTag(BaseView.class, -2096168177);

	public BaseView()
	{
		super(AppContext.getInstance().getContext());
	}

	public boolean isInteractive()
	{
		return false;
	}

	public void onShow()
	{
		
	}

	public void onRelease()
	{
		
	}

	public void onHide()
	{
		
	}
}
