/*
 * Job handler that turns task cancellation into an onError call.
 */
package hu.elbera.hpls.job;

public abstract class BackCallback<T> extends BackJob.BackJobHandler<T, Object> {
	
	@Override
	public void onCancelled(){
		super.onCancelled();
		onError( new Exception("Task was cancelled.") );
	}

}
