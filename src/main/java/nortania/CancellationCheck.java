/*
 * Adapts a progress monitor to a cancellation token: checkCancelled throws CancelledException once
 * the monitor reports cancellation, so the diff steps that receive it can stop.
 */
package nortania;

class CancellationCheck implements CancellationToken {
  final ProgressMonitor monitor;
  final ComparePreviewPacket owner;

  CancellationCheck(ComparePreviewPacket owner, ProgressMonitor monitor) {
    this.owner = owner;
    this.monitor = monitor;
  }

  @Override
  public void checkCancelled() throws CancelledException {
    if (monitor.isCancelled()) {
      throw new CancelledException();
    }
  }
}
