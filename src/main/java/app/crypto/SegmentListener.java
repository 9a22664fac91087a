/*
 * Callback that receives the index of the segment just picked on a SegmentBar.
 */
package app.crypto;

public interface SegmentListener {

	public void onSegmentSelected(int segment);

}
