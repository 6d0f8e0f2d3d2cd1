package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Output writer for an HTML file.
 */
public final class HtmlDiffWriter implements DiffLineWriter {

	// Constants ==============================================================

	private static final String LINE_END = Config.LINE_SEPARATOR;

	// Fields =================================================================

	/** The writer. */
	private final OutputStreamWriter writer;

	/** The number of spaces used to replace tabs. */
	private final int tabWidth;

	/** The name of the left source. */
	private final String leftName;

	/** The name of the right source. */
	private final String rightName;

	/** The palette. */
	private final DiffPalette palette;

	/** an <code>IOException</code>, iff one has occurred. */
	private IOException error;

	/** <code>-1</code> for no wrapping, otherwise the width at which long lines
	 * are wrapped.*/
	private int wrapWidth;

	// Setup ==================================================================

	/**
	 * Constructor.
	 *
	 * @param file the <code>File</code> to write to
	 * @param leftName the name of the left source
	 * @param rightName the name of the right source
	 * @param palette the palette
	 * @param tabWidth the number of spaces used to replace tabs
	 */
	public HtmlDiffWriter(final File file, final String leftName, final String rightName, final DiffPalette palette, final int tabWidth) {
		if (file == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		if (leftName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
	
		if (rightName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
	
		if (palette == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}

		// Wrapping stays off until setWrapWidth is called.
		wrapWidth = -1;

		this.leftName = leftName;
		this.rightName = rightName;

		this.palette = palette;

		// A file that cannot be opened does not throw here. The error is kept, every later write
		// is skipped, and close rethrows it.
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1);
		} catch (FileNotFoundException ex) {
			error = ex;
		}
		this.writer = writer;

		// The tab width is at least 1, so expandTabs never takes a modulo by zero; 0 or -4 become
		// 1.
		this.tabWidth = Math.max(tabWidth, 1);

		// The header is written from the constructor, so the names and the palette it reads must
		// be assigned before this call.
		writeHeader();
	}

	// Implemented Interfaces ==================================================

	// DiffLineWriter

	@Override
	public void addRemovedLine(final String left, final int num_left) {
		if (left == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		writeRow(left, null, num_left, -1, "removed", "empty");
	}

	@Override
	public void addAddedLine(final String right, final int num_right) {
		if (right == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		writeRow(null, right, -1, num_right, "empty", "added");
	}

	@Override
	public void addEqualLine(final String left, final String right, final int num_left, final int num_right) {
		writeRow(left, right, num_left, num_right, "equal", "equal");
	}

	@Override
	public void addChangedLine(final String left, final String right, final int num_left, final int num_right) {
		writeRow(left, right, num_left, num_right, "changed", "changed");
	}

	// Setup ------------------------------------------------------

	/**
	 * Sets the width for wrapping long lines or disables line wrapping.
	 *
	 * @param wrapWidth <code>-1</code> to disable wrapping,
	 *		the wrap width in characters otherwise
	 */
	public void setWrapWidth(final int wrapWidth) {
		// Only -1 or widths above 10 are accepted, e.g. 120 for the export.
		Preconditions.check(wrapWidth == -1 || wrapWidth > 10);
		this.wrapWidth = wrapWidth;
	}

	// Public -----------------------------------------------------

	/**
	 * Writes the footer, closes the file and rethrows a previous write error.
	 */
	public void close() throws IOException {
		// Footer lines go through write, so they are dropped once an error is held.
		writeLine("  </table>");
		writeLine("</body>");

		if (writer != null) {
			try {
				writer.flush();
			} finally {
				writer.close();
			}
		}

		// A kept error surfaces only here, after the file is closed.
		if (error != null) {
			throw error;
		}
	}

	// Own Methods =============================================================

	// Setup ------------------------------------------------------

	/**
	 * Writes the header data.
	 */
	private void writeHeader() {
		writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		writeLine("<html>");
		writeLine("<head>");
		writeLine("  <meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">");
		writeLine("  <title>File Compare</title>");
		writeLine("  <style type=\"text/css\">");
		writeLine("  #page {");
		writeLine("    font-family: sans-serif;");
		writeLine("  }");
		writeLine("  table {");
		writeLine("    border-collapse: collapse;");
		writeLine("  }");
		writeLine("  td {");
		writeLine("    white-space: nowrap;");
		writeLine("    font-family: monospace;");
		writeLine("    font-size: x-small;");
		writeLine("    vertical-align: top;");
		writeLine("  }");
		writeLine("  td.fileName {");
		writeLine("    background: " + HtmlUtil.rgbToCss(230, 230, 230) + ";");
		writeLine("    font-family: sans-serif;");
		writeLine("    font-size: small;");
		writeLine("  }");
		writeLine("  td.lineNumber {");
		writeLine("    text-align: right;");
		writeLine("    background: " + HtmlUtil.rgbToCss(255, 200, 0) + ";");
		writeLine("  }");
		writeLine("  td.added {");
		writeLine("    background: " + HtmlUtil.colorToCss(palette.getAddedBackground()) + ";");
		writeLine("  }");
		writeLine("  td.removed {");
		writeLine("    background: " + HtmlUtil.colorToCss(palette.getRemovedBackground()) + ";");
		writeLine("  }");
		writeLine("  td.changed {");
		writeLine("    background: " + HtmlUtil.colorToCss(palette.getChangedBackground()) + ";");
		writeLine("  }");
		writeLine("  td.equal {");
		writeLine("    background: " + HtmlUtil.rgbToCss(255, 255, 255) + ";");
		writeLine("  }");
		writeLine("  td.empty {");
		writeLine("    background: " + HtmlUtil.rgbToCss(242, 242, 242) + ";");
		writeLine("  }");
		writeLine("  </style>");
		writeLine("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
		writeLine("</head>");
		writeLine("<body>");
		writeLine("  <table>");
		writeLine("    <tr>");
		// Both names are escaped before they go into the HTML.
		writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtil.escape(leftName, true) + "</td>");
		writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtil.escape(rightName, true) + "</td>");
		writeLine("    </tr>");
	}

	// Own Methods ----------------------------------------------

	/**
	 * Writes the specified string followed by a line end indicator.
	 *
	 * @param line the line
	 */
	private void writeLine(final String line) {
		write(line);
		write(LINE_END);
	}

	/**
	 * Writes the specified string if not in an error state.
	 *
	 * @param line the line
	 */
	private void write(final String line) {
		// After the first IOException every write does nothing; only that first error is kept.
		if (error != null) {
			return;
		}

		try {
			writer.write(line);
		} catch (IOException ex) {
			error = ex;
		}
	}

	/**
	 * write line number.
	 *
	 * @param number the number
	 */
	private void writeLineNumber(final int number) {
		// -1 marks a missing side and leaves the number cell empty.
		write("<td class=\"lineNumber\">");
		// Only write number if >0
		if (number > 0) {
			write(String.valueOf(number));
		}
		write("</td>");
	}

	/**
	 * Writes an HTML 'td' tag with the specified content and CSS style class.
	 *
	 * @param text the text to write
	 * @param styleClass the CSS class of the cell
	 */
	private void writeCell(final String text, final String styleClass) {
		write("<td class=\"");
		write(styleClass);
		write("\">");
		if (wrapWidth < 0) {
			write(HtmlUtil.escape(text, true));
		} else {
			int i = 0;
			// Splits the text into chunks of wrapWidth characters joined by <br>. Each chunk is
			// escaped on its own, so an escape sequence is never cut. Example: width 20 and 45
			// characters give chunks 0-20, 20-40 and 40-45. An empty text writes one empty chunk.
			for (int j = i + wrapWidth; j < text.length(); j = i + wrapWidth) {
				write(HtmlUtil.escape(text.substring(i, j), true));
				write("<br>");
				i = j;
			}
			write(HtmlUtil.escape(text.substring(i), true));
		}
		write("</td>");
	}

	/**
	 * Writes a line with optional left and right content and the specified
	 * CSS classes for the cell pair.
	 *
	 * @param left the left content, or <code>null</code>
	 * @param right the right content, or <code>null</code>
	 * @param num_left the left line number or <code>-1</code>
	 * @param num_right the right line number or <code>-1</code>
	 * @param classLeft the CSS class of the left cell
	 * @param classRight the CSS class of the right cell
	 */
	private void writeRow(final String left, final String right, final int num_left, final int num_right, final String classLeft, final String classRight) {
		writeLine("      <tr>");
		if (left != null) {
			// Tabs are expanded before wrapping, so wrap positions count spaces, not tabs.
			final String leftPlain = expandTabs(left);
			writeLineNumber(num_left);
			writeCell(leftPlain, classLeft);
		} else {
			// A missing side still gets a number cell and a text cell, so every row has four
			// cells.
			writeLineNumber(-1);
			writeCell("", classLeft);
		}
		if (right != null) {
			final String rightPlain = expandTabs(right);
			writeLineNumber(num_right);
			writeCell(rightPlain, classRight);
		} else {
			writeLineNumber(-1);
			writeCell("", classRight);
		}
		writeLine("");
		writeLine("      </tr>");
	}

	/**
	 * Expands all tabs contained in the specified text.
	 *
	 * @param text the input text
	 * @return a string in which all tabs have been replaced by spaces
	 */
	private String expandTabs(final String text) {
		// Text without tabs is returned unchanged.
		if (!StringUtil.containsChar(text, '\t')) {
			return text;
		}

		// The capacity allows every character to become tabWidth spaces.
		final StringBuilder result = new StringBuilder(text.length() * this.tabWidth);
		for (int i = 0; i < text.length(); ++i) {
			final char c = text.charAt(i);
			if (c != '\t') {
				result.append(c);
			} else {
				// Pads to the next multiple of tabWidth, measured on the output so far. Example:
				// width 4 turns "ab\tc" into "ab" plus 2 spaces plus "c"; a tab at column 4 adds 4
				// spaces.
				int n = this.tabWidth - result.length() % this.tabWidth;
				while (n-- > 0) {
					result.append(' ');
				}
			}
		}
		return result.toString();
	}
}
