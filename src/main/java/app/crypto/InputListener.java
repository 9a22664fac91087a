/*
 * Called by a digits field when its text reaches the row's limit.
 */
package app.crypto;

public interface InputListener {

   void onInput(InputRow item);

}
