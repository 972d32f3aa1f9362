/*
 * Callback contract: update with a number and text, clear, and supply a title.
 */
package unnamed;

public interface SessionListener {
    
    void update(long value, String text);
    
    void clear();
    
    String getTitle();
}
