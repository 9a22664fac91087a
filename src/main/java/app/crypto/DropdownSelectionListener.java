/*
 * Callback a DropdownField uses to report the chosen item's index in its default-first list.
 */
package app.crypto;

public interface DropdownSelectionListener {

   public void onSelect(int index);

}
