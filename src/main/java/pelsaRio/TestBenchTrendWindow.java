package pelsaRio;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;

/**
 * The window around the TrendPanel, created once by the main window and shown by View > Trends.
 */
public class TestBenchTrendWindow extends JFrame {

    /** Creates new form TestBenchTrendWindow */
    public TestBenchTrendWindow() {
        initComponents();
        setPreferredSize(new Dimension(900, 600));
        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        trendPanel1 = new TrendPanel();

        // Closing only hides the window, so the main window can show it again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Trends");
        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(trendPanel1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private TrendPanel trendPanel1;
    // End of variables declaration//GEN-END:variables
}
