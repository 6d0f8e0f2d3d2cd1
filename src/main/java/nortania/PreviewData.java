package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Represents detailed information on previewed file changes.
 */
public class PreviewData {
  private final SidePair source;
  private final FileInfo leftFile;
  private final FileInfo rightFile;
  private final String label;

  public PreviewData(
      @NotNull
      SidePair source,
      @NotNull
      FileInfo leftFile,
      @NotNull
      FileInfo rightFile) {
    this(source, leftFile, rightFile, null);
  }

  public PreviewData(
      @NotNull
      SidePair source,
      @NotNull
      FileInfo leftFile,
      @NotNull
      FileInfo rightFile,
      String label) {
    this.source = source;
    this.leftFile = leftFile;
    this.rightFile = rightFile;
    this.label = label;
  }

  @NotNull
  public SideContent getLeftSide() {
    SideContent side;

    side = this.source.getLeft();

    return side;
  }

  @NotNull
  public SideContent getRightSide() {
    SideContent side;

    side = this.source.getRight();

    return side;
  }

  @NotNull
  public FileInfo getLeftFile() {
    FileInfo file;

    file = this.leftFile;

    return file;
  }

  @NotNull
  public FileInfo getRightFile() {
    FileInfo file;

    file = this.rightFile;

    return file;
  }

  public String getLabel() {
    return this.label;
  }
}
