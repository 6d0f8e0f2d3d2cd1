/*
 * Receives the counts of added, deleted and changed blocks after each applied diff.
 */
package nortania;

public interface LineChangeListener
{
    void onLineChange(int added, int deleted, int changed);
}
