/*
 * Receives a reset call and string pairs.
 */
package app.ui2;

public interface Callback {
    void reset();
    void putPair(String s, String s2);
}
