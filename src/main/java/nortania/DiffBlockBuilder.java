/*
 * Computes the changed regions between the two sequences of a DiffSource and returns them as
 * unpaired DiffBlocks. buildBlocks runs a fixed pipeline: create the sequences and comparator,
 * match them, find blocks, optimize those blocks in place, and refine them. A final detail
 * refinement runs unless both leading and trailing whitespace are ignored. The matcher and the
 * sequence creation receive the cancellation token.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class DiffBlockBuilder {
  private static final Logger LOG = LoggerFactory.getLogger("sc.compare.sequence");

  private final DiffSource source;
  private final TextCompareOptions options;
  private final CancellationToken cc;
  private final boolean limitCost;

  public DiffBlockBuilder(@NotNull DiffSource source,
                         @NotNull final TextCompareOptions options, @NotNull CancellationToken cc) {
    // The public constructor always enables the cost limit.
    this(source, options, cc, true);
  }

  private DiffBlockBuilder(@NotNull DiffSource source, @NotNull final TextCompareOptions options, @NotNull CancellationToken cc,
                         boolean limitCost) {
    this.source = source;
    this.options = options;
    this.cc = cc;
    this.limitCost = limitCost;
  }

  @NotNull
  public List getDiffBlocks() throws
      ProcessingException {
    return toDiffBlocks(buildBlocks());
  }

  @NotNull
  public List buildBlocks() throws
      ProcessingException {
    LOG.debug("Starting building blocks");

    final Pair pair = source.createSequences(cc);
    final IndexedSequence sequences = (IndexedSequence) pair.getFirst();
    final ElementComparator comparator = (ElementComparator) pair.getSecond();

    final SequenceMatcher matcher = new SequenceMatcher(
        sequences,
        comparator,
        new MatchOptions(true),
        cc);

    // The limit is max(256, (n1+n2)^0.4). For 1,000,000 elements the power gives about 251, so 256
    // is used; for 10,000,000 it gives about 631.
    final BlockFinder finder = limitCost ? new BlockFinder(matcher, matcher, Math.max(
        256, (int) Math.pow(sequences.getFirstLength() +
        sequences.getSecondLength(), 0.4))) : new BlockFinder(matcher, matcher);
    final List blocks = finder.findBlocks();
    LOG.debug("Blocks built");

    final BlockOptimizer optimizer =
        new BlockOptimizer(sequences);
    optimizer.optimize(blocks);

    final List refined = BlockRefiner.refine(blocks,
                                                      source, optimizer, options);
    final List detailed;
    if (options.isIgnoreLeadingWhitespace() &&
        options.isIgnoreTrailingWhitespace()) {
      detailed = refined;
    } else {
      detailed = BlockRefiner.refineDetails(refined,
                                               source, options);
    }
    LOG.debug("Blocks refined");

    return detailed;
  }

  /**
   * Copies each raw block's coordinates, in order, into a DiffBlock marked as unpaired.
   */
  @NotNull
  private static List toDiffBlocks(
      final List rawBlocks) {
    final List blocks = new ArrayList();
    final Iterator blockIt = rawBlocks.iterator();
    while (blockIt.hasNext()) {
      final RawBlock block = (RawBlock) blockIt.next();

      final int s1 = block.getStart1();
      final int e1 = block.getEnd1();
      final int s2 = block.getStart2();
      final int e2 = block.getEnd2();

      final DiffBlock diffBlock = new DiffBlock(s1, e1,
          s2, e2, false);
      blocks.add(diffBlock);
    }

    return blocks;
  }
}
