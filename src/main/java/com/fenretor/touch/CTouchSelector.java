/*
 * Sorts raw touch events on a view into single-click, double-click, long-press, swipe and
 * moved-too-far callbacks on an ITouchSelector. On down it records the start point and time and
 * starts a background timer that reports a long press if it runs long enough uninterrupted. Up,
 * cancel, or a move past a small distance cancel that timer. On up, the displacement decides a
 * swipe, and the time since the last down decides a single click; a second down within the
 * double-click window reports a double click. Distances are in millimetres, converted to pixels
 * with the display metrics. Down, up, cancel and move events are consumed.
 */
package com.fenretor.touch;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CTouchSelector implements View.OnTouchListener
{
	private Context _context;

	private static final int _MAX_MOVE_DISTANCE_MM = 4;
	private static final int _SWIPE_MIN_MOVE_DISTANCE_MM = 10;
	private static final int _SWIPE_MAX_OTHER_DIR_MOVE_DISTANCE_MM = 4;

	private static final int _LONG_PRESS_TIME_MS = 1250;
	private static final int _DOUBLE_CLICK_TIME_MS = 1250;
	private static final int _SINGLE_CLICK_TIME_MAX_MS = 750;
	private static final int _SINGLE_CLICK_TIME_MIN_MS = 100;

	/**
	 * Counts downs toward a double click. It is reset to 0 after a double click, or dropped back
	 * to 1 when the gap is too long.
	 */
	private int clickedCounter = 0;
	/**
	 * Time of the latest down, used for both the double-click gap and the single-click duration on
	 * up.
	 */
	private long lastTime = 0;

	/**
	 * Start point in raw screen pixels; -1 means no down has been seen yet, so the first move
	 * takes its point as the start.
	 */
	private int _startX = -1;
	private int _startY = -1;

	@SuppressWarnings("unused")
	private int _stopX = -1;
	@SuppressWarnings("unused")
	private int _stopY = -1;

	private ITouchSelector _touchSelector = null;
	/**
	 * Pending long-press timer; at most one runs, since each down cancels the previous one.
	 */
	private CTouchMeasureTask _touchThread;

	public CTouchSelector(Context context)
	{
		_context = context;
	}

	public void SetonTouchSelector(ITouchSelector touchSelector)
	{
		_touchSelector = touchSelector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		long thisTime = System.currentTimeMillis();
		int action = event.getAction();
		boolean consume = false;

		Resources res = _context.getResources();
		switch (action)
		{
		  case MotionEvent.ACTION_DOWN:
			  _startX = (int) event.getRawX();
			  _startY = (int) event.getRawY();
			  consume = true;

			  if (_touchThread != null) 
			  {
				  _touchThread.cancel(true);
				  _touchThread = null;
			  }

			  _touchThread = new CTouchMeasureTask();
			  _touchThread.execute(new View[] { v });

			  // Example: downs at 0 and 800 ms raise the counter to 1, then 2 with a gap under
			  // 1250 ms, so the second down reports a double click and resets to 0. With a 2000 ms
			  // gap the counter drops back to 1, so that down can start a new pair.
			  clickedCounter = clickedCounter + 1;
			  boolean doubleClick = false;
			  if (thisTime - lastTime < _DOUBLE_CLICK_TIME_MS)
			  {
				  if (clickedCounter == 2)
				  {	  			
					  clickedCounter = 0;
					  doubleClick = true;
				  }
			  } else 
			  {
				  if (clickedCounter == 2)
					  clickedCounter = 1;
			  }
			  if (doubleClick) 
			  {
				  if (_touchSelector != null) 
					  _touchSelector.onDoubleClick(v);
			  }
			  lastTime = System.currentTimeMillis();
			  break;
		  case MotionEvent.ACTION_UP:
		  case MotionEvent.ACTION_CANCEL:
			  consume = true;
			  if (_touchThread != null) 
			  {
				  _touchThread.cancel(true);
				  _touchThread = null;
			  }

			  int diffX = Math.abs(_startX - (int) event.getRawX());
			  int diffY = Math.abs(_startY - (int) event.getRawY());

			  // Example: on a 160 dpi screen one mm is about 6.3 px, so a swipe needs more than 62
			  // px along its axis and fewer than 25 px across it.
			  int maxSwipeMoveDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, _SWIPE_MIN_MOVE_DISTANCE_MM, res.getDisplayMetrics());
			  int maxSwipeOtherDirMoveDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, _SWIPE_MAX_OTHER_DIR_MOVE_DISTANCE_MM, res.getDisplayMetrics());
			  // The horizontal test runs first; a move that is large on both axes fails both tests
			  // and is not a swipe.
			  if ((diffX > maxSwipeMoveDistance) && (diffY < maxSwipeOtherDirMoveDistance)) 
			  {
				  if (_startX - (int) event.getRawX() > 0) 
				  {
					  if (_touchSelector != null) 
						  _touchSelector.onSwipe(v, ITouchSelector.ESwipDirection.ESD_Left);
				  } else 
				  {
					  if (_touchSelector != null) 
						  _touchSelector.onSwipe(v, ITouchSelector.ESwipDirection.ESD_Right);
				  }
			  } else if ((diffY > maxSwipeMoveDistance) && (diffX < maxSwipeOtherDirMoveDistance)) 
			  {
				  if (_startY - (int) event.getRawY() > 0) 
				  {
					  if (_touchSelector != null) 
						  _touchSelector.onSwipe(v, ITouchSelector.ESwipDirection.ESD_Up);
				  } else 
				  {
					  if (_touchSelector != null) 
						  _touchSelector.onSwipe(v, ITouchSelector.ESwipDirection.ESD_Down);
				  }				  			
			  }
			  // A single click is reported when 100 to 750 ms have passed since the latest down,
			  // even if a swipe was also reported.
			  long currentTime = System.currentTimeMillis();
			  if ((currentTime - lastTime >= _SINGLE_CLICK_TIME_MIN_MS) && (currentTime - lastTime <= _SINGLE_CLICK_TIME_MAX_MS)) 
			  {
				  if (_touchSelector != null) 
					  _touchSelector.onSingleClick(v);
			  }

			  break;
		  case MotionEvent.ACTION_MOVE:
			  consume = true;					  				  
			  if (_startX == -1) 
			  {
				  _startX = (int) event.getRawX();
				  _startY = (int) event.getRawY();
			  } else 
			  {
				  diffX = Math.abs(_startX - (int) event.getRawX());
				  diffY = Math.abs(_startY - (int) event.getRawY());
				  int maxMoveDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, _MAX_MOVE_DISTANCE_MM, res.getDisplayMetrics());
				  // Moving more than 4 mm on either axis cancels the long-press timer and reports
				  // onMovedMaxDist on every such move event.
				  if ((diffX > maxMoveDistance) || (diffY > maxMoveDistance)) 
				  {
					  if (_touchThread != null) 
					  {
						  _touchThread.cancel(true);
						  _touchThread = null;
					  }
					  if (_touchSelector != null) 
						  _touchSelector.onMovedMaxDist(v);
				  }				  
			  }
			  break;
		}
		return consume;
	}

	/**
	 * Long-press timer: polls the elapsed time every 50 ms off the UI thread and returns "ok" once
	 * it exceeds 1250 ms, or "cancelled" after cancel.
	 */
	private class CTouchMeasureTask extends AsyncTask<View, String, String>
	{
		private long startTime;
		private long time;
		private View _view;

		@Override
		protected void onPreExecute() 
		{
			// onPreExecute runs when execute is called, so the press is timed from the down event.
			this.startTime = System.currentTimeMillis();
			time = 0;
		}

		@Override
		protected String doInBackground(View... params) 
		{
			String ok  = "";
			if (params != null)
			{
			  _view = params[0];
			  while (!isCancelled()) 
			  {
				  this.time = System.currentTimeMillis() - this.startTime;	
				  if (this.time > _LONG_PRESS_TIME_MS)
				  {
					  return "ok";
				  }
				  try 
				  {
					  Thread.sleep(50); // polling interval
				  } catch (Exception e) {}
			  }
			  ok = "cancelled";
			}
			return ok;
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// AsyncTask calls onPostExecute only for a task that was not cancelled, on the UI
			// thread, so the listener runs there.
			if (result.equals("ok")) 
			{		  
			  if (_touchSelector != null) 
				_touchSelector.onLongClick(_view);
			}
		}
	}
}
