/*
 * Runs on the UI thread and hands the chosen item to the menu stored in the delay task.
 */
package app.crypto;

class SelectionTask implements Runnable {
    final SelectionDelayTask delayTask;
    private final MenuItem item;

    SelectionTask(SelectionDelayTask delayTask, MenuItem item) {
        this.delayTask = delayTask;
        this.item = item;
    }

    @Override
    public void run() {
        delayTask.menu.onItemSelected(item);
    }

}
