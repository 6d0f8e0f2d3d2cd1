/*
 * Aligns the overview ruler with the middle view's text area by giving the ruler the same top and
 * bottom insets. It does nothing once the middle view is disposed.
 */
package nortania;

class PopupPositioner implements Runnable {
    final MergeEditor editor;

    PopupPositioner(MergeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        if (!this.editor.middleView.isDisposed()) {
            // insets above and below the text area of the middle view
            int top = this.editor.middleView.getTopTrim();
            if (this.editor.middleView.isHeaderVisible()) {
                top += this.editor.middleView.getHeaderHeight();
            }

            int areaHeight = this.editor.middleView.getTextArea().height;
            // The bottom inset is what remains of the view height after the text area and the top.
            // For example, a view of 500 with an area of 420 and a top of 30 gives a bottom of 50.
            int bottom = this.editor.middleView.getViewSize().y - areaHeight - top;
            this.editor.overviewRuler.setInsets(top, bottom);
            this.editor.overviewRuler.layoutArea(top, bottom);
        }
    }
}
