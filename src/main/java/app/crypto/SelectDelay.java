/*
 * First step of a grid press: reports the cell to the screen's listener, then schedules its
 * release 333 ms later.
 */
package app.crypto;

class SelectDelay implements Runnable {

   final GridScreen owner;
   private final GridCell item;

   SelectDelay(GridScreen owner, GridCell item) {
      this.owner = owner;
      this.item = item;
   }

   public void run() {
      owner.selectItem(item);
      owner.postDelayed(new ReleaseDelay(this, item), 333);
   }
}
