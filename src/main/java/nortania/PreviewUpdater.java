/*
 * Presenter that, whenever it changes, has its owning ComparePreviewBase notify listeners with the
 * presenter's current object.
 */
package nortania;

class PreviewUpdater extends PreviewPresenter {
  final ComparePreviewBase owner;

  PreviewUpdater(ComparePreviewBase owner, boolean reverse, PreviewSource source, CompareSettings settings, ComparePreviewBase preview) {
    super(reverse, source, settings, preview);

    this.owner = owner;
  }

  @Override
  protected void onChanged() {
    owner.fireChanged(getCurrentObject());
  }
}
