/*
 * Holder of one preview's loaded data: both sides' content, read from the wrapped SidePair on each
 * call, their file descriptions, and an optional label. ComparePreviewPacket reads the sides'
 * lines and binary flags and passes the label on as the result's error text.
 */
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

  /**
   * Leaves the label null.
   */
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
    return this.source.getLeft();
  }

  @NotNull
  public SideContent getRightSide() {
    return this.source.getRight();
  }

  @NotNull
  public FileInfo getLeftFile() {
    return this.leftFile;
  }

  @NotNull
  public FileInfo getRightFile() {
    return this.rightFile;
  }

  public String getLabel() {
    return this.label;
  }
}
