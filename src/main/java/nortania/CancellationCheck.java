package nortania;

class CancellationCheck implements CancellationToken {
  final ProgressMonitor request;
  final ComparePreviewPacket owner;

  CancellationCheck(ComparePreviewPacket owner, ProgressMonitor request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public void checkCancelled() throws CancelledException {
    if (request.isCancelled()) {
      throw new CancelledException();
    }
  }
}
