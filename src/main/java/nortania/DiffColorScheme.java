package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Color;

/**
 * Partial implementation common to all color scheme classes.
 */
abstract class DiffColorScheme implements LineColorProvider {

	// Fields =================================================================

	/** flag indicating if left-to-right direction is set. */
	private final boolean forward;

	/** the diff data object. */
	private final DiffData diffModel;

	/** the palette. */
	private final DiffPalette palette;

	// Setup ==================================================================

	/**
	 * Constructor.
	 *
	 * @param forward <code>true</code> for left-to-right direction,
	 *		<code>false</code> for right-to-left direction
	 * @param diffModel the diff data object
	 * @param palette the palette
	 */
	protected DiffColorScheme(final boolean forward, final DiffData diffModel, final DiffPalette palette) {
		if (diffModel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
	
		if (palette == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
	
		this.forward = forward;
		this.diffModel = diffModel;
		this.palette = palette;
	}

	// Overriding -------------------------------------------------

	// LineColorProvider

	/**
	 * @see LineColorProvider#getMarkerColor(int,
	 *		LineTable)
	 */
	@Override
	public final Color getMarkerColor(final int line, final LineTable lines) {
		// createColorSource is asked on every call, so the subclass picks the source each time.
		return createColorSource().getColor(line, palette);
	}

	/**
	 * @see LineColorProvider#getBackgroundColor(int,
	 *		LineTable,
	 *		boolean,
	 *		boolean,
	 *		boolean)
	 */
	@Override
	public final Color getBackgroundColor(final int line, final LineTable lines, final boolean isLeftSide, final boolean isCurrentLeft, final boolean isCurrentRight) {
		final Color cellColor = computeCellColor(line, lines, isLeftSide, isCurrentLeft, isCurrentRight);
		// The cell color is null for rows without diff data, and that null is passed to
		// adjustColor.
		return createColorSource().adjustColor(line, cellColor, palette);
	}

	// Items

	/**
	 * Returns a holder for the diff line at the specified line or, if there
	 * is none, for the nearest one above or below it.
	 *
	 * @param line the line to start at
	 * @param lines the lines
	 * @return a new holder for the nearest diff line
	 */
	public DiffItemHolder findNearestLine(final int line, final LineTable lines) {
		// Searches upward from the line itself first, then downward, so a row between two diff
		// lines maps to the one above. Example: with data only on rows 2 and 7, line 5 gives row 2
		// and line 0 gives row 7. A negative line skips the upward loop.
		for (int i = line; i >= 0; --i) {
			final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(i);
			if (lineDiff != null) {
				// Returns a new holder for the same DiffLine, not the holder stored in the table.
				return new DiffItemHolder(lineDiff.getLine());
			}
		}
		for (int i = line + 1; i < lines.getLineCount(); ++i) {
			final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(i);
			if (lineDiff != null) {
				return new DiffItemHolder(lineDiff.getLine());
			}
		}
		// Reached only when no row of the table has user data.
		throw new UnexpectedException();
	}

	// Colors

	/**
	 * @see LineColorProvider#getNeutralColor()
	 */
	@Override
	public Color getNeutralColor() {
		final Color color = palette.getNeutralColor();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	@Override
	public Color getLeftColor(final int line, final LineTable lines, final boolean chequered) {
		final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(line);
		if (lineDiff == null) {
			return null;
		}

		final DiffLine diffLine = lineDiff.getLine();

		// If this side has an item of its own, the highlight is used: added when forward, removed
		// otherwise.
		if (lineDiff.hasLeftLine(lines, line)) {
			final Object item = diffModel.getLeftItem(diffLine);

			if (item != null) {
				return forward ? palette.getAddedHighlight() : palette.getRemovedHighlight();
			}

			// No own item: Determine color from current line
			return computeLineColor(diffLine);
		}

		return null;
	}

	@Override
	public Color getRightColor(final int line, final LineTable lines, final boolean chequered) {
		final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(line);
		if (lineDiff == null) {
			return null;
		}

		final DiffLine diffLine = lineDiff.getLine();

		if (lineDiff.hasRightLine(lines, line)) {
			final Object item = diffModel.getRightItem(diffLine);

			if (item != null) {
				return forward ? palette.getAddedHighlight() : palette.getRemovedHighlight();
			}

			// Without an own item the color follows the line type, which gives null for equal
			// lines.
			return computeLineColor(diffLine);
		}

		return null;
	}


	/**
	 * @see LineColorProvider#getAddedColor()
	 */
	@Override
	public Color getAddedColor() {
		final Color color = palette.getAddedColor();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	/**
	 * @see LineColorProvider#getRemovedColor()
	 */
	@Override
	public Color getRemovedColor() {
		final Color color = palette.getRemovedColor();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	/**
	 * @see LineColorProvider#getChangedColor()
	 */
	@Override
	public Color getChangedColor() {
		final Color color = palette.getChangedColor();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	/**
	 * @see LineColorProvider#getBorderColor()
	 */
	@Override
	public Color getBorderColor() {
		final Color color = palette.getBorderColor();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	@Override
	public Color getSideColor(final boolean isLeft) {
		final Color color = isLeft ? palette.getLeftBackground() : palette.getRightBackground();

		if (color == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return color;
	}

	@Override
	public List getSegments(final int line, final LineTable lines) {
		final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(line);

		// A row without diff data, or without segments, yields an empty list rather than null.
		if (lineDiff == null) {
			return Collections.emptyList();
		}

		final List segments = lineDiff.getSegments();
		if (segments == null) {
			return Collections.emptyList();
		}

		// One colored segment per input segment, in the same order.
		final List result = new ArrayList(segments.size());

		// A segment with start equal to end is empty on this side and gets a gradient from
		// highlight to background. A nonempty segment with an empty counterpart gets the opposite
		// direction's background. Two nonempty segments get the changed background.
		final Color identityColorStart = forward ? palette.getAddedHighlight() : palette.getRemovedHighlight();
		final Color identityColorEnd = forward ? palette.getAddedBackground() : palette.getRemovedBackground();

		final Color addedColor = forward ? palette.getRemovedBackground() : palette.getAddedBackground();

		for (final Iterator iterator = segments.iterator(); iterator.hasNext();) {
			final Segment segment = (Segment) iterator.next();
			final Color colorStart;
			final Color colorEnd;

			// Determine colors
			if (segment.getStart() == segment.getEnd()) {
				colorStart = identityColorStart;
				colorEnd = identityColorEnd;
			} else {
				// Only nonempty segments reach this call, and their counterpart must not be null.
				final Segment counterpart = segment.getCounterpart();
				if (counterpart.getStart() == counterpart.getEnd()) {
					colorStart = addedColor;
					colorEnd = addedColor;
				} else {
					colorStart = palette.getChangedBackground();
					colorEnd = colorStart;
				}
			}

			// Create result
			result.add(new ColoredSegment(segment.getStart(), segment.getEnd(), colorStart, colorEnd));
		}
		return result;
	}

	/**
	 * @see LineColorProvider#clearCache()
	 */
	@Override
	public void clearCache() {
		// By default do nothing
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public String getTooltip(final QStyledText text, final int offset, final boolean tooltipsEnabled) {
		// With tooltips off no text is computed.
		if (!tooltipsEnabled) {
			return null;
		}

		return StringUtil.toTooltipText(text.getHighlightedTextAt(offset));
	}

	// Own Methods ==============================================

	protected abstract ColorSource createColorSource();

	private Color computeCellColor(final int line, final LineTable lines, final boolean isLeftSide, final boolean isCurrentLeft, final boolean isCurrentRight) {
		final DiffItemHolder lineDiff = (DiffItemHolder) lines.getUserData(line);
		if (lineDiff == null) {
			return null;
		}

		// When the line is current on both sides and the palette asks for a neutral selection, the
		// neutral color takes precedence over the line type.
		if (isCurrentLeft && isCurrentRight && palette.isNeutralSelection()) {
			return palette.getNeutralColor();
		}

		final DiffLine diffLine = lineDiff.getLine();
		final LineType lineType = (LineType) diffLine.getType();

		// In forward direction added lines get the removed background and removed lines the added
		// one; reversing swaps both.
		if (lineType.isEqual()) {
			return isLeftSide ? palette.getLeftBackground() : palette.getRightBackground();
		} else if (lineType.isAdded()) {
			return forward ? palette.getRemovedBackground() : palette.getAddedBackground();
		} else if (lineType.isRemoved()) {
			return forward ? palette.getAddedBackground() : palette.getRemovedBackground();
		} else if (lineType.isChanged()) {
			// A changed line without segments is colored as a whole. With segments the side
			// background is used and getSegments colors the parts.
			if (lineDiff.getSegments() == null) {
				return palette.getChangedBackground();
			} else {
				return isLeftSide ? palette.getLeftBackground() : palette.getRightBackground();
			}
		} else {
			// Every other line type throws.
			throw new UnexpectedException(DebugUtil.describe(lineType));
		}
	}

	/**
	 * Determines the appropriate line color for the specified line.
	 *
	 * @param diffLine the <code>DiffLine</code> to inspect
	 * @return a <code>Color</code> for the diff line
	 */
	private Color computeLineColor(final DiffLine diffLine) {
		final LineType type = (LineType) diffLine.getType();
		if (type.isAdded()) {
			return forward ? palette.getRemovedHighlight() : palette.getAddedHighlight();
		} else if (type.isRemoved()) {
			return forward ? palette.getAddedHighlight() : palette.getRemovedHighlight();
		} else if (type.isChanged()) {
			return palette.getChangedHighlight();
		}
		// Equal lines and any other type return null.
		return null;
	}

	@Override
	public Object getItem(final int line, final LineTable lines) {
		// findNearestLine throws UnexpectedException if the table holds no diff data.
		return findNearestLine(line, lines);
	}
}
