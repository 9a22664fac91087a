package app.crypto;

/**
 *  Register a class object to be notified of state changes
 */
public abstract interface ChangeListener
{
  public abstract void onChanged(Object paramObject);
}
