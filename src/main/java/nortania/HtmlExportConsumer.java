/*
 * Receives the file picked in the save chooser, writes the comparison into it as HTML, and shows
 * an error dialog when writing fails.
 */
package nortania;

import java.io.File;
import java.io.IOException;

	final class HtmlExportConsumer implements ResultConsumer {

		final String leftName;
		final String rightName;

		final CompareModel model;
	
		final DialogOwner owner;

		HtmlExportConsumer(final String leftName, final String rightName, final CompareModel model, final DialogOwner owner) {
			this.leftName = leftName;
			this.rightName = rightName;

			this.model = model;
	
			this.owner = owner;
		}

		// Public ---------------------------------------------

		public void writeHtml(final File file) {
			if (file == null) {
				throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
			}
	
			try {
				final HtmlDiffWriter writer = new HtmlDiffWriter(file, leftName, rightName, model.getPalette(), model.getTabWidth());
				// Long lines are broken every 120 characters. For example, a 250-character line
				// becomes pieces of 120, 120 and 10 characters.
				writer.setWrapWidth(120);
				model.writeTo(writer);
				// close writes the footer and throws any write error recorded earlier, so failures
				// while writing the body also reach the catch below.
				writer.close();
			} catch (final IOException ex) {
				MessageDialogs.showError("Export as HTML-File",
					"While writing the file\n" + file.getAbsolutePath() + "\nan error occurred.",
					"Details: " + ex.getMessage(), false, owner);
			}
		}

		// Implemented Interfaces ---------------------------

		@Override
		public void consume(final Object resource) {
			if (resource == null) {
				throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
			}
	
			writeHtml((File) resource);
		}
	}
