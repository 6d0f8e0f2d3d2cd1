/*
 * Action that exports a comparison as an HTML file: executing it opens a save chooser filtered to
 * .html files and hands the chosen file to an HtmlExportConsumer, which writes the report with the
 * stored names, model and dialog owner.
 */
package nortania;

/**
 * An action to export the comparison in HTML format.
 */
public
final class HtmlExportAction extends Value {

	// Fields =================================================================

	private String leftName;
	private String rightName;

	private CompareModel model;

	private DialogOwner owner;

	// Setup ==================================================================

	public HtmlExportAction(final String leftName, final String rightName, final CompareModel model, final DialogOwner owner) {
		this.leftName = leftName;
		this.rightName = rightName;
		this.model = model;
		this.owner = owner;
	}

	/**
	 * Static, so an export can be started without creating the action; no argument is checked
	 * here.
	 */
	public static void exportHtml(final String leftName, final String rightName, final CompareModel model, final DialogOwner owner) {
		FileChooser.createSaveChooser(
			new FileTypeFilter("HTML-files", "*.html"),
			Localizer.localize("Export as HTML-File"),
			null).show(null, owner, new HtmlExportConsumer(leftName, rightName, model, owner));
	}

	// Overriding -------------------------------------------------

	@Override
	protected void execute() {
		HtmlExportAction.exportHtml(leftName, rightName, model, owner);
	}
}
