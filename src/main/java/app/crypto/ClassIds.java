package app.crypto;

import java.util.Hashtable;

/**
 * Ids of the classes that made a log tag; error texts name a class by its id in hex.
 */
public final class ClassIds {

  /**
   * Keyed by class name, so registering the same class again replaces its id.
   */
  private static final Hashtable<String, Integer> ids = new Hashtable<String, Integer>();

  private ClassIds() {
  }

  public static void register(Class clazz, int id) {
    ids.put(clazz.getName(), Integer.valueOf(id));
  }

  /**
   * The registered id of the class name in hex, or the hex hash of the name when it has none.
   */
  public static String getHexId(String className) {
    if (className == null) {
      return "0";
    }
    Integer id = ids.get(className);
    // Negative ids give eight hex digits, e.g. -1 gives "ffffffff".
    return Integer.toHexString(id != null ? id.intValue() : className.hashCode());
  }
}
