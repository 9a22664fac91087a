/*
 * Runs a subclass's doJob on an AsyncTask worker thread and hands the outcome to an optional
 * handler on the UI thread. The background step returns either the result or the caught Throwable
 * as one Object. onPostExecute then routes it to onError or onComplete. Nothing runs until start.
 * A cancel before start informs the handler directly, and a cancel after start cancels the task. A
 * dialog passed in cancels the job when the dialog itself is cancelled.
 */
package hu.elbera.hpls.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

public abstract class BackJob<T, K>{
	
	private BackJobTask task;
	private BackJobHandler<T,K> handler;
	private boolean ready;
	private boolean running;
	
	public abstract static class BackJobHandler<T,K>{
		
		public void onProgress(K progress){}
		public void onCancelled(){}

		public abstract void onComplete(T result);
		public abstract void onError(Throwable error);
		
	}
	
	public BackJob(){
		this.task = new BackJobTask();
		this.handler = null;
		ready = false;
		running = false;
	}
	
	public BackJob(BackJobHandler<T,K> handler){
		this.task = new BackJobTask();
		this.handler = handler;
		ready = false;
		running = false;
	}
	
	public BackJob(BackJobHandler<T,K> handler, Dialog dialog){
		this.task = new BackJobTask();
		this.handler = handler;
		ready = false;
		running = false;
		if(dialog != null)
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					cancel();
				}
			});
	}
	
    public BackJob<T,K> start(){
    	running = true;
    	task.execute();
    	return this;
    }
    
    public void setHandler(BackJobHandler<T,K> handler){
    	this.handler = handler;
    }
    
    public void cancel(){
    	cancel(false);
    }
    
    /**
     * Before start, running is false and no task exists to cancel, so the handler's onCancelled is
     * called at once.
     */
    public void cancel(boolean interrupt){
    	if (running)
    		task.cancel(interrupt);
    	else if (handler != null)
    		handler.onCancelled();
    }
    
    protected boolean isCancelled(){
    	return task.isCancelled();
    }
    
    public boolean isReady(){
    	return ready;
    }
    
    protected void progress(K progress){
    	task.progress(progress);
    }
    
    public abstract T doJob() throws Throwable; 
    
    private class BackJobTask extends AsyncTask<Void, K, Object>{
		
		@Override
		protected Object doInBackground(Void... params) {
			Object result;
			try {
				// Any Throwable becomes the result, so it can reach onError on the UI thread.
				result = doJob();
			} catch (Throwable e) {
				result = e;
			}
			return result;
		}
		
		@SuppressWarnings("unchecked")
		public void progress(K progress){
			super.publishProgress(progress);
		}
		
		protected void onProgressUpdate(K... val) {
			super.onProgressUpdate(val);
			// Only the first value of each batch reaches the handler, and progress() publishes one
			// value at a time.
			if(handler != null) handler.onProgress(val[0]);
		}
		
		@Override
		protected void onCancelled(){
			super.onCancelled();
			if(handler != null) handler.onCancelled();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result is reported as an error, so onComplete never receives null.
			if(handler != null)
				if (result instanceof Throwable) handler.onError((Throwable) result);
				else if (result == null) handler.onError( new Exception("Result is null") );
				else handler.onComplete((T) result);
			// This is not reached after cancellation, since AsyncTask then calls onCancelled
			// instead of onPostExecute.
			ready = true;
		}
		
	}

}
