/*
 * Callbacks the touch classifier calls with the touched view; it never reads their boolean
 * results.
 */
package com.fenretor.touch;

import android.view.View;

public interface ITouchSelector
{
    public enum ESwipDirection
  {
	  ESD_Left,
	  ESD_Right,
	  ESD_Down,
	  ESD_Up,
  }
	
	public boolean onSwipe(View v, ESwipDirection eswDir);

	public boolean onSingleClick(View v);

	public boolean onDoubleClick(View v);

	public boolean onLongClick(View v);

	public boolean onMovedMaxDist(View v);

}
