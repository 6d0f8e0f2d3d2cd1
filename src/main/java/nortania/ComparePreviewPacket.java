/*
 * Background task that loads one object's two sides, diffs their lines and hands the result to the
 * presenter on the UI thread. run publishes the view's positions, runs compare, and publishes null
 * at the end whatever happens. Cancellation shows an empty result; any other throwable is logged
 * and shown as an error. buildResult diffs the normalized lines and, unless line separators are
 * ignored, adds paired blocks for runs of otherwise equal lines whose separators differ. It then
 * splits and groups the blocks into a PreviewResult.
 */
package nortania;

import com.miratra.app.gui.GuiUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/**
 * Compares the lines of two files for the preview in the background.
 */
public final class ComparePreviewPacket implements Task {
  private static final Logger LOG = LoggerFactory.getLogger("sc.comparePreview.packet");

  private final Object object;
  private final FileView view;
  private final boolean ignoreLineSeparators;
  private final PreviewPresenter presenter;
  private final MergeOptions options;
  private final ResultListener listener;
  /**
   * Queried inside the UI-thread callback, so the bias is taken at display time and cast to
   * NavigationBias.
   */
  private final ObjectSupplier requester;
  private final boolean reload;

  /**
   * Lines are diffed only when both lists exist and both sides share the same binary flag;
   * otherwise the result has no blocks and null range info. A side is still reported as binary if
   * either flag is set, and the status text fills both status parameters.
   */
  public static PreviewResult buildResult(Object object,
                                  List lines1,
                                  boolean binary1,
                                  @NotNull
                                  FileInfo file1,
                                  List lines2,
                                  boolean binary2,
                                  @NotNull
                                  FileInfo file2,
                                  MergeOptions options,
                                  boolean ignoreLineSeparators,
                                  String status,
                                  String error,
                                  CancellationToken cancellation) throws
      ProcessingException {
    List diffBlocks;
    List splitBlocks;

    boolean linesAvailable = lines1 != null && lines2 != null;
    boolean sameBinaryStatus = binary1 == binary2;
    Map rangeInfo;
    if (linesAvailable &&
        sameBinaryStatus) {
      final String[] lines1Arr = (String[]) lines1.toArray(new String[lines1.size()]);
      final String[] lines2Arr = (String[]) lines2.toArray(new String[lines2.size()]);

      // compare the normalized lines
      LineDiffSource fullSequence = buildSequence(normalizeLines(lines1Arr), normalizeLines(lines2Arr));

      final TextCompareOptions compareOptions = new TextCompareOptions(options.isIgnoreWhitespace(),
                                                options.isIgnoreWhitespace(), options.isIgnoreCase());

      final DiffBlockBuilder builder = new DiffBlockBuilder(fullSequence, compareOptions, cancellation);

      final List fullDiffBlocks = builder.getDiffBlocks();

      final LineDiffSource lineDiffSource;

      // With separators ignored, the normalized blocks and sequence are used as they are;
      // otherwise separator blocks are added and the later steps work on the raw lines.
      if(ignoreLineSeparators)
      {
    	diffBlocks = fullDiffBlocks;
    	lineDiffSource = fullSequence;
      }
      else
      {
        // add blocks for differences hidden by the normalization
        diffBlocks = addGapBlocks(
            lines1Arr, lines2Arr,
            fullDiffBlocks);

        lineDiffSource = buildSequence(lines1Arr, lines2Arr);
      }

      final DiffStrategy strategy = options.getStrategyFactory().create(options.getCompareMode(),
                                                                     options.isIgnoreWhitespace());

      final LineFilter filter = strategy.createFilter();

      // An empty set is passed, so splitting starts with nothing pre-marked.
      splitBlocks = BlockSplitter.split(lineDiffSource, diffBlocks,
                                                       new HashSet(),
                                                       filter, cancellation);

      rangeInfo = BlockGrouping.group(splitBlocks,
                                                    lineDiffSource, strategy, cancellation);
    } else {
      splitBlocks = Collections.emptyList();

      rangeInfo = null;
    }

    boolean binary = binary1 ||
        binary2;

    return new PreviewResult(object, lines1, lines2,
        splitBlocks,
        rangeInfo, file1, file2,
        status, status, binary, error);
  }

  public ComparePreviewPacket(Object object,
                                 FileView view,
                                 boolean ignoreLineSeparators,
                                 PreviewPresenter presenter,
                                 MergeOptions options,
                                 ResultListener listener,
                                 @NotNull
                                 ObjectSupplier requester,
                                 boolean reload) {
    this.object = object;
    this.view = view;
    this.ignoreLineSeparators = ignoreLineSeparators;
    this.presenter = presenter;
    this.options = options;
    this.listener = listener;
    this.requester = requester;
    this.reload = reload;
  }

  @Override
  public String getName() {
    return "Compare-Preview";
  }

  @Override
  public void run(@NotNull ProgressMonitor progress) {
    // Paired with the null in finally, so the change list holds positions only while this task
    // runs.
    listener.onResult(
        view.getPositions());
    try {
      compare(progress);
    } catch (CancelledException ce) {
      GuiUtils.asyncExecUnlessDisposed(
          () ->
              presenter.showResult(
                  object, null, null, NavigationBias.NONE),
          presenter);
    } catch (Throwable e) {
      LOG.error("", e);

      GuiUtils.asyncExecUnlessDisposed(
          () ->
              presenter.showError(object, e), presenter);
    } finally {
      listener.onResult(null);
    }
  }

  private void compare(@NotNull final ProgressMonitor progress) throws ProcessingException {
    PreviewData data;
    try {
      data = view.loadData(reload, progress);
    } catch (LoadAbortedException ex) {
      return;
    }

    if (data == null) {
      GuiUtils.asyncExecUnlessDisposed(
          () -> presenter.showResult(object, null, null, NavigationBias.NONE), presenter);
      return;
    }

    final SideContent left = data.getLeftSide();
    final SideContent right = data.getRightSide();

    // A side without lines becomes null, which makes buildResult skip the line diff.
    List lines1 = left.hasLines()
        ? left.getLines()
        : null;
    List lines2 = right.hasLines()
        ? right.getLines()
        : null;

    final FileInfo file1 = data.getLeftFile();
    final FileInfo file2 = data.getRightFile();

    final Positions positions = view.getPositions();

    // The data's label is passed as the result's error text.
    final PreviewResult result = buildResult(this.object, lines1, left.isBinary(),
                                        file1, lines2, right.isBinary(),
                                        file2,
                                        this.options, this.ignoreLineSeparators,
                                        positions.getStatus(),
                                        data.getLabel(),
                                        new CancellationCheck(this, progress));

    GuiUtils.asyncExecUnlessDisposed(
        () -> {
          presenter.showResult(object, view, result, (NavigationBias) requester.getObject());
        }, presenter);
  }

  /**
   * Walks the gaps between the diff blocks in order and keeps every original block. For example,
   * with one block [2-3 : 2-4], a first side of 6 lines and a second of 7, the gaps checked are
   * 0..1 against 0..1, then 4..5 against 5..6.
   */
  private static List addGapBlocks(String[] lines1, String[] lines2, List blocks) {
    final List gapBlocks = new ArrayList(blocks.size());

    int offset1 = 0;
    int offset2 = 0;

    final Iterator blockIt = blocks.iterator();
    while (blockIt.hasNext()) {
      final DiffBlock block = (DiffBlock) blockIt.next();

      addSeparatorBlocks(
          offset1,
          block.getStart1(),
          lines1,
          offset2,
          block.getStart2(),
          lines2,
          gapBlocks);

      gapBlocks.add(block);

      offset1 = block.getEnd1() + 1;
      offset2 = block.getEnd2() + 1;
    }

    addSeparatorBlocks(
        offset1,
        lines1.length,
        lines1,
        offset2,
        lines2.length,
        lines2,
        gapBlocks);

    return gapBlocks;
  }

  private static void addSeparatorBlocks(
      int line1,
      int maxLine1,
      String[] lines1,
      int line2,
      int maxLine2,
      String[] lines2,
      List blocks) {
    // Lines are walked in pairs, so both gaps must have the same length.
    Preconditions.check(maxLine1 - line1 == maxLine2 - line2);

    DiffBlock block = null;
    while (line1 < maxLine1) {
      final String line1Data = lines1[line1];
      final String line2Data = lines2[line2];

      final String separator1 = TextUtil.getLineSeparator(line1Data);
      final String separator2 = TextUtil.getLineSeparator(line2Data);

      if (Objects.equals(separator1,
                                   separator2)) {
        block = null;
      } else
      // An empty value is only expected on the last line.
      if (separator1.length() == 0 || separator2.length() == 0) {
        // A missing separator is accepted only on either side's last line, where the walk stops.
        if (line1 == lines1.length - 1 || line2 == lines2.length - 1) {
          break;
        }

        Preconditions.check(false);

        return;
      } else if (block != null) {
        block.extend();
      } else {
        block = new DiffBlock(line1, line1, line2, line2, true);
        blocks.add(block);
      }

      line1++;
      line2++;
    }
  }

  /**
   * One shared TokenIndex gives equal strings the same id on both sides, so the diff compares
   * ints; for example, lines x,y against y,x yield the same two ids in swapped order.
   */
  @NotNull
  private static LineDiffSource buildSequence(final String[] lines1, final String[] lines2) {
    final TokenIndex tokenIndex = new TokenIndex();

    final int[] source1 = hashLines(lines1, tokenIndex);
    final int[] source2 = hashLines(lines2, tokenIndex);

    return new LineDiffSource(source1, source2, lines1, lines2);
  }

  /**
   * The result stays index-aligned with the input, which lets blocks found on normalized lines be
   * applied to the raw arrays.
   */
  @NotNull
  private static String[] normalizeLines(final String[] lines) {
    final String[] strings = new String[lines.length];

    for (int i = 0; i < lines.length; i++) {
      strings[i] = LineNormalizer.normalize(lines[i]);
    }

    return strings;
  }

  private static int[] hashLines(final String[] lines, final TokenIndex tokenIndex) {
    final int[] result = new int[lines.length];

    for (int i = 0; i < lines.length; i++) {
      result[i] = tokenIndex.getId(lines[i]);
    }

    return result;
  }
}
