/*
 * Callback contract: an implementer receives the originating object and a result value.
 */
package hu.calneno.commons;

public interface CallBackable {
    public abstract void callBack(Object caller, Object value);
}
