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
  private final boolean fullCompare;
  private final PreviewPresenter listeners;
  private final MergeOptions options;
  private final ResultListener listener;
  private final ObjectSupplier requester;
  private final boolean reload;

  public static PreviewResult buildResult(Object object,
                                  List lines1,
                                  boolean whiteline1,
                                  @NotNull
                                  FileInfo file1,
                                  List lines2,
                                  boolean whiteline2,
                                  @NotNull
                                  FileInfo file2,
                                  MergeOptions options,
                                  boolean fullCompare,
                                  String status,
                                  String error,
                                  CancellationToken cancellation) throws
      ProcessingException {
    List diffBlocks;
    List lines1Diff;

    boolean lineSequenceAvailable = lines1 != null && lines2 != null;
    boolean sameWhitelineStatus = whiteline1 == whiteline2;
    Map lineSequence;
    if (lineSequenceAvailable &&
        sameWhitelineStatus) {
      final String[] lines1Arr = (String[]) lines1.toArray(new String[lines1.size()]);
      final String[] lines2Arr = (String[]) lines2.toArray(new String[lines2.size()]);

      // compare the normalized lines
      LineDiffSource fullSequence = buildSequence(normalizeLines(lines1Arr), normalizeLines(lines2Arr));

      final TextCompareOptions bo = new TextCompareOptions(options.isIgnoreWhitespace(),
                                                options.isIgnoreWhitespace(), options.isIgnoreCase());

      final DiffBlockBuilder builder = new DiffBlockBuilder(fullSequence, bo, cancellation);

      final List fullDiffBlocks = builder.getDiffBlocks();

      final LineDiffSource lineDiffSource;

      if(fullCompare)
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

      final DiffStrategy di = options.getStrategyFactory().create(options.getCompareMode(),
                                                                     options.isIgnoreWhitespace());

      final LineFilter diFilter = di.createFilter();

      List atomicLines = BlockSplitter.split(lineDiffSource, diffBlocks,
                                                       new HashSet(),
                                                       diFilter, cancellation);

      lines1Diff = atomicLines;

      final Map grouping = BlockGrouping.group(lines1Diff,
                                                    lineDiffSource, di, cancellation);

      lineSequence = grouping;
    } else {
      lines1Diff = Collections.emptyList();

      lineSequence = null;
    }

    String label;

    label = status;

    boolean reverse = whiteline1 ||
        whiteline2;

    return new PreviewResult(object, lines1, lines2,
        lines1Diff,
        lineSequence, file1, file2,
        status, label, reverse, error);
  }

  public ComparePreviewPacket(Object object,
                                 FileView view,
                                 boolean fullCompare,
                                 PreviewPresenter listeners,
                                 MergeOptions options,
                                 ResultListener listener,
                                 @NotNull
                                 ObjectSupplier requester,
                                 boolean reload) {
    this.object = object;
    this.view = view;
    this.fullCompare = fullCompare;
    this.listeners = listeners;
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
    listener.onResult(
        view.getPositions());
    try {
      compare(progress);
    } catch (CancelledException ce) {
      GuiUtils.asyncExecUnlessDisposed(
          () ->
              listeners.showResult(
                  object, null, null, NavigationBias.NONE),
          listeners);
    } catch (Throwable e) {
      LOG.error("", e);

      GuiUtils.asyncExecUnlessDisposed(
          () ->
              listeners.showError(object, e), listeners);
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
          () -> listeners.showResult(object, null, null, NavigationBias.NONE), listeners);
      return;
    }

    final SideContent left = data.getLeftSide();
    final SideContent right = data.getRightSide();

    List lines1 = left.hasLines()
        ? left.getLines()
        : null;
    List lines2 = right.hasLines()
        ? right.getLines()
        : null;

    final FileInfo file1 = data.getLeftFile();
    final FileInfo file2 = data.getRightFile();

    final Positions positions = view.getPositions();

    final PreviewResult result = buildResult(this.object, lines1, left.isBinary(),
                                        file1, lines2, right.isBinary(),
                                        file2,
                                        this.options, this.fullCompare,
                                        positions.getStatus(),
                                        data.getLabel(),
                                        new CancellationCheck(this, progress));

    GuiUtils.asyncExecUnlessDisposed(
        () -> {
          listeners.showResult(object, view, result, (NavigationBias) requester.getObject());
        }, listeners);
  }

  private static List addGapBlocks(String[] lines1, String[] lines2, List blocks) {
    final List gapBlocks = new ArrayList(blocks.size());

    int offset1 = 0;
    int offset2 = 0;

    final Iterator blockIt = blocks.iterator();
    while (blockIt.hasNext()) {
      final DiffBlock block = (DiffBlock) blockIt.next();

      addWhitespaceBlocks(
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

    addWhitespaceBlocks(
        offset1,
        lines1.length,
        lines1,
        offset2,
        lines2.length,
        lines2,
        gapBlocks);

    return gapBlocks;
  }

  private static void addWhitespaceBlocks(
      int line1,
      int maxLine1,
      String[] lines1,
      int line2,
      int maxLine2,
      String[] lines2,
      List blocks) {
    Preconditions.check(maxLine1 - line1 == maxLine2 - line2);

    DiffBlock block = null;
    while (line1 < maxLine1) {
      final String line1Data = lines1[line1];
      final String line2Data = lines2[line2];

      final String trimmed1 = TextUtil.getLineSeparator(line1Data);
      final String trimmed2 = TextUtil.getLineSeparator(line2Data);

      if (Objects.equals(trimmed1,
                                   trimmed2)) {
        block = null;
      } else
      // An empty value is only expected on the last line.
      if (trimmed1.length() == 0 || trimmed2.length() == 0) {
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

  @NotNull
  private static LineDiffSource buildSequence(final String[] lines1, final String[] lines2) {
    final TokenIndex tokenIndex = new TokenIndex();

    final int[] source1 = hashLines(lines1, tokenIndex);
    final int[] source2 = hashLines(lines2, tokenIndex);

    final LineDiffSource s = new LineDiffSource(source1, source2, lines1, lines2);

    return s;
  }

  @NotNull
  private static String[] normalizeLines(final String[] lines) {
    final String[] strings = new String[lines.length];

    for (int i = 0; i < lines.length; i++) {
      final String line = lines[i];
      final String normalized = LineNormalizer.normalize(line);

      strings[i] = normalized;
    }

    return strings;
  }

  private static int[] hashLines(final String[] lines, final TokenIndex tokenIndex) {
    final int[] result = new int[lines.length];

    for (int i = 0; i < lines.length; i++) {
      final String text = lines[i];
      final int id = tokenIndex.getId(text);

      result[i] = id;
    }

    return result;
  }
}
