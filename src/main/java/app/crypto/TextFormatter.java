package app.crypto;

/* A transformation applied to the InputField text before it is
 * shown while the field is not focused.
 */
public class TextFormatter
{
  /**
   * Default formatter that leaves text unchanged; subclasses override transform.
   */
  private static final LogTag logger = Log2.createTag(TextFormatter.class, -247493924);
  
  public TextFormatter() {}
  
  /* The default transformation returns the text unchanged.
   */
  public String transform(String original)
  {
    return original;
  }
}
