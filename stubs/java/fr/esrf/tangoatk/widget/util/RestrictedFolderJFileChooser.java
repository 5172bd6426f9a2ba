// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/** A save chooser that can't leave its folder. */
public class RestrictedFolderJFileChooser extends JFileChooser {
    private final File folder;

    public RestrictedFolderJFileChooser(String folder) {
        super(folder);
        this.folder = new File(folder);
    }

    public void setCurrentDirectory(File dir) {
        super.setCurrentDirectory(folder == null ? dir : folder);
    }

    /** Gives the chosen file, in the folder, or null when cancelled. */
    public File showDialog(Component parent, String title, String approveText) {
        setDialogTitle(title);
        setDialogType(SAVE_DIALOG);
        if (showDialog(parent, approveText) != APPROVE_OPTION || getSelectedFile() == null)
            return null;
        return new File(folder, getSelectedFile().getName());
    }
}
