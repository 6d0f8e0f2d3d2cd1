package nortania;

/**
 * Represents a part of the text diff.
 */
public final class DiffBlock {
  private final boolean paired;

  private int start1;
  private int end1;
  private int start2;
  private int end2;

  public DiffBlock(int start1, int end1, int start2, int end2,
                      boolean paired) {
    Preconditions.check(start1 <=
        end1 || start2 <= end2);
    Preconditions.check(!paired || end1 - start1 == end2 - start2);

    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
    this.paired = paired;
  }

  @Override
  public String toString() {
    return "[" + this.start1 + "-" + this.end1 + " : " + this.start2 + "-" + this.end2 +
        " - " + this.paired + "]";
  }

  /**
   * Returns block start 1.
   * @return Block start 1.
   */
  public int getStart1() {
    return start1;
  }

  /**
   * Returns block end 1.
   * @return Block end 1.
   */
  public int getEnd1() {
    return end1;
  }

  /**
   * Returns block start 2.
   * @return Block start 2.
   */
  public int getStart2() {
    return start2;
  }

  /**
   * Returns block end 2.
   * @return Block end 2.
   */
  public int getEnd2() {
    return end2;
  }

  /**
   * Returns whether block is paired - both sides of the block have the same length.
   * @return <tt>true</tt> if paired, <tt>false</tt> otherwise.
   */
  public boolean isPaired() {
    return paired;
  }

  /**
   * Shifts block on one or both sides simultaneously.
   * @param delta1 End/start shift on side 1.
   * @param delta2 End/start shift on side 2.
   */
  public void shift(int delta1,
                    int delta2) {
    this.start1 += delta1;
    this.end1 += delta1;
    this.start2 += delta2;
    this.end2 += delta2;
  }

  /**
   * Extends the block by one line on both sides.
   */
  public void extend() {
    this.end1++;
    this.end2++;
  }
}
