package app.crypto;

/**
 * Receives the position in the item list of the chosen entry.
 */
public interface SelectionListener2 {

   public void onSelect(int index);

}
