package app.payment;

/**
 * Singleton with sleep and system time helpers; the on/off switch has no effect.
 */
public final class Haptics
{
    private static final Haptics instance = new Haptics();

    /**
     * Creates instance of an object.
     */
    private Haptics()
    {
    }

    /**
     * Returns pointer to an instance of the class
     * @return instance of the class
     */
    public static final Haptics getInstance()
    {
        return instance;
    }

    /**
     * Has no effect at the moment.
     * @param on true if you want the support to be turned on
     */
    public void setEnabled( boolean on )
    {
    }

    /**
     * Sleep for the specified number of milliseconds.
     *
     * @param ms number of milliseconds
     */
    public static void sleep( long ms )
    {
        // Thread.sleep clears the interrupt flag when it throws. An interrupt only ends the sleep
        // early, and the caller cannot see that it happened.
        try
        {
            Thread.sleep( ms );
        }
        catch ( InterruptedException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Return the system time in milliseconds.
     *
     * @return System.currentTimeMillis()
     */
    public static long getCurrentTimeMillis()
    {
        return System.currentTimeMillis();
    }
}
