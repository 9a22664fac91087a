/*
 * Produces a fixed byte array from an embedded Base64 literal whenever getData9 is called. The
 * decode goes through CodecUtils, and no result is retained.
 */
package app.crypto;

public final class ResourceBlob9 {

  static private final byte[] decodeData9() {
    return CodecUtils
        .decodeBase64("1tkTCgzEHxQoMTBASiUXNEBSVWW92uQGEi9NYFFSor/Q1wMPT3JmieISOoCeve4hVYak4RROdri+Tny18jM6XeIu"
            + "b6268zjC+UaM3h02uxJepgUToAEQqvJJYdcBWrZHwC+dAFnDJ12qaa0mngtu4lDP/2T+gQN652XdJ3HqZhevTcBPqSinE/F"
            + "T+nYOcfnADpFI+H0eihusE6lCELJuGbUzz2v071sg1HkApYn0lFUj4I4ezHr+sWdSH+q3czTqrF75obtUKgLJlVYj4MVR"
            + "EgLjxphvOxPbjDMJ4vDg1bqYbzQx7rj0r66dhWY1PELv0eLr5NbBmqt8QzkyYHCFioh/b5aQiWdTsY6vwMrNyfwCBzABB"
            + "zxphpyrs/IEFQv4FDOHrgAkLXiWs7XFRzmVw9YrU3rFuOAojsbjQnSlu8gEQ7f+cLTfNIjREGCqxvmeszKDux1+1CB91Dx"
            + "VoxGd+0CvHYDZQ6fdE3jgffh581qlQacaZsCM01/kVqxTxELYFoknvk7LLN5a40WeJuRkB5VBxUrhehSrL9JrC5lByzjU");
  }

  /**
   * Accessor for code in app.crypto; it forwards straight to the private decoder.
   */
  static protected byte[] getData9() {
    return decodeData9();
  }
}
