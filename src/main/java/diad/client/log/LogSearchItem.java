/*
 * Records one book search as a timestamp with author and title, with equality and hashing over all
 * three fields.
 */
package diad.client.log;

/**
 * Лог поиска книг.
 */
public class LogSearchItem {
    /**
     * Метка времени регистрации.
     */
    public long timeStamp = 0;

    /**
     * Автор книги.
     */
    public String author = "";

    /**
     * Название книги.
     */
    public String title = "";

    //________________________________
    // Переопределение методов классов JAVA
    @Override
    public int hashCode() {
        // Plain concatenation lets different splits share a hash, e.g. author "ab" with title "c"
        // and author "a" with title "bc"; equals still tells them apart.
        return (Long.toString(timeStamp) + author + title).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this)
                result = true;
            else {
                if (obj.getClass() == this.getClass()) {
                    // У обоих объектов класс одинаковый

                    // Защита от дурака
                    final LogSearchItem logSearchItem = (LogSearchItem) obj;
                    // equals is called on the other object's author and title, so both must be
                    // non-null there.
                    result = ((logSearchItem.timeStamp == this.timeStamp) &&
                            (logSearchItem.author.equals(this.author)) &&
                            (logSearchItem.title.equals(this.title)));
                }
            }
        }
        return result;
    }
}
