/*
 * Second step of a grid press: clears the cell's pressed flag and repaints the GridScreen reached
 * through the SelectDelay.
 */
package app.crypto;

class ReleaseDelay implements Runnable {

   final SelectDelay owner;
   private final GridCell item;

   ReleaseDelay(SelectDelay owner, GridCell item) {
      this.owner = owner;
      this.item = item;
   }

   public void run() {
      item.setPressed(false);
      owner.owner.invalidate();
   }
}
