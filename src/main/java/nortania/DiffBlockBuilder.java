package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class DiffBlockBuilder {
  private static final Logger LOG = LoggerFactory.getLogger("sc.compare.sequence");

  private final DiffSource sequence;
  private final TextCompareOptions options;
  private final CancellationToken cc;
  private final boolean lb;

  public DiffBlockBuilder(@NotNull DiffSource seq,
                         @NotNull final TextCompareOptions tro, @NotNull CancellationToken cc) {
    this(seq, tro, cc, true);
  }

  private DiffBlockBuilder(@NotNull DiffSource seq, @NotNull final TextCompareOptions tro, @NotNull CancellationToken cc,
                         boolean lb) {
    sequence = seq;
    options = tro;
    this.cc = cc;
    this.lb = lb;
  }

  @NotNull
  public List getDiffBlocks() throws
      ProcessingException {
    final List b = buildBlocks();
    final List result = toDiffBlocks(b);

    return result;
  }

  @NotNull
  public List buildBlocks() throws
      ProcessingException {
    LOG.debug("Starting building blocks");

    final Pair p = sequence.createSequences(cc);
    final IndexedSequence o1 = (IndexedSequence) p.getFirst();
    final ElementComparator o2 = (ElementComparator) p.getSecond();

    final SequenceMatcher reporter = new SequenceMatcher(
        o1,
        o2,
        new MatchOptions(true),
        cc);

    final BlockFinder builder = lb ? new BlockFinder(reporter, reporter, Math.max(
        256, (int) Math.pow(o1.getFirstLength() +
        o1.getSecondLength(), 0.4))) : new BlockFinder(reporter, reporter);
    final List blocks = builder.findBlocks();
    LOG.debug("Blocks built");

    final BlockOptimizer g =
        new BlockOptimizer(o1);
    g.optimize(blocks);

    final List b2 = BlockRefiner.refine(blocks,
                                                      sequence, g, options);
    final List b3;
    if (options.isIgnoreLeadingWhitespace() &&
        options.isIgnoreTrailingWhitespace()) {
      b3 = b2;
    } else {
      b3 = BlockRefiner.refineDetails(b2,
                                               sequence, options);
    }
    LOG.debug("Blocks refined");

    final List b4 = b3;

    return b4;
  }

  @NotNull
  private static List toDiffBlocks(
      final List b) {
    final List blocks = new ArrayList();
    final Iterator blockIt = b.iterator();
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
