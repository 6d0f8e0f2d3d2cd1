/*
 * Callback receiving a caret position as a line and a column.
 */
package nortania;

interface CaretMoveListener {
    void caretMoved(int line, int column);
}
