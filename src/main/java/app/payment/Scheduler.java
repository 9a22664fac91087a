/*
 * Runs queued callback and argument pairs one at a time, in the order they were added, on a single
 * worker thread that is started only when work arrives. The worker exits once the queue is empty.
 * enqueue and the worker's final check share the instance lock, so no entry is left waiting with
 * no thread to run it.
 */
package app.payment;

import java.util.Vector;

public final class Scheduler implements Runnable
{
    private static final Scheduler instance = new Scheduler();
    private final Vector queue = new Vector();
    private Thread thread;

    private Scheduler()
    {
    }

    public synchronized void enqueue( Callback callback, Object arg )
    {
        queue.addElement( new Object[] { callback, arg } );
        // thread stays non-null while a worker is running, so at most one worker drains the queue
        // at a time.
        if ( thread == null )
        {
            thread = new Thread( this );
            thread.start();
        }
    }

    public static Scheduler getInstance()
    {
        return instance;
    }

    /**
     * Temporary thread entry point. When all entries are processed, the thread finishes.
     */
    @Override
    public void run()
    {
        try
        {
            while ( !queue.isEmpty() )
            {
                // Reading element 0 and then removing it keeps the queue first-in, first-out.
                Object[] task = (Object[]) queue.elementAt( 0 );
                queue.removeElementAt( 0 );
                Callback callback = (Callback)task[0];
                Object arg = (Object)task[1];
                try
                {
                    callback.onEvent( this, arg );
                }
                catch ( Throwable t )
                {
                    // A failing callback is only logged, and the loop goes on with the next entry.
                    AppLog.logError( this, "error in " + callback.getClass().getName() + ".onEvent" );
                }
            }
        }
        catch ( Throwable t )
        {
            // An error outside a callback ends the loop, but the finally block still restarts the
            // worker if entries remain.
            AppLog.reportError( this, "fatal error in CallBacker", t );
        }
        finally
        {
            // Under the lock enqueue holds, so a task queued after the last check starts a new thread.
            synchronized ( this )
            {
                thread = queue.isEmpty() ? null : new Thread( this );
                if ( thread != null )
                {
                    thread.start();
                }
            }
        }
    }
}
