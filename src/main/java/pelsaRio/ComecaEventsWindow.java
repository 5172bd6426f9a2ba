package pelsaRio;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the events that the ReadEvents command of the Comeca device returned.
 */
public class ComecaEventsWindow extends JFrame {

    /** Creates new form ComecaEventsWindow */
    public ComecaEventsWindow() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        eventsJScrollPane = new JScrollPane();
        eventsJTextArea = new JTextArea();

        // Closing only hides the window; ComecaWindow shows it again with the next events.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        eventsJTextArea.setEditable(false);
        eventsJTextArea.setColumns(50);
        eventsJTextArea.setRows(12);
        eventsJScrollPane.setViewportView(eventsJTextArea);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(eventsJScrollPane, gridBagConstraints);

        setPreferredSize(new Dimension(500, 300));
        pack();
    }//GEN-END:initComponents

    /** Replaces the events shown. */
    public void setText(String events) {
        eventsJTextArea.setText(events);
        eventsJTextArea.setCaretPosition(0);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane eventsJScrollPane;
    private JTextArea eventsJTextArea;
    // End of variables declaration//GEN-END:variables
}
