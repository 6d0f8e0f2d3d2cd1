package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Asks the user for a file with the system's file dialog.
 */
public final class FileChooser {
    private final int style;
    private final FileTypeFilter filter;
    private final String title;
    private final String fileName;

    private FileChooser(int style, FileTypeFilter filter, String title, String fileName) {
        this.style = style;
        this.filter = filter;
        this.title = title;
        this.fileName = fileName;
    }

    /**
     * A chooser for a file to write, proposing fileName unless it is null; an existing file is
     * overwritten only once the user agrees.
     */
    public static FileChooser createSaveChooser(FileTypeFilter filter, String title, String fileName) {
        return new FileChooser(SWT.SAVE, filter, title, fileName);
    }

    /**
     * Opens the dialog in directory (null: the system's choice) and hands the chosen File to the
     * consumer; a cancelled dialog hands nothing.
     */
    public void show(String directory, DialogOwner owner, ResultConsumer consumer) {
        FileDialog dialog = new FileDialog(owner.getShell(), style);
        dialog.setText(title);
        dialog.setFilterNames(new String[] {filter.getName()});
        dialog.setFilterExtensions(new String[] {filter.getPattern()});
        dialog.setFilterPath(directory);
        dialog.setFileName(fileName);
        dialog.setOverwrite(true);
        String path = dialog.open();
        if (path != null) {
            consumer.consume(new File(path));
        }
    }
}
