// Stand-in for the AtkPanel library (not served by any registry here): the generic device panel, only the members this project calls.
package atkpanel;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DispLevel;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoApi.CommandInfo;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.IResultListener;
import fr.esrf.tangoatk.core.ResultEvent;
import fr.esrf.tangoatk.widget.attribute.ScalarListViewer;
import fr.esrf.tangoatk.widget.util.ErrorPopup;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A window for one device: its attributes with their live values, a button per command and the
 * last command result. The expert view adds the attributes and commands of the expert level.
 */
public class MainPanel extends JFrame implements IResultListener {
    private final String devName;
    private AttributeList attl = new AttributeList();
    private final ScalarListViewer attViewer = new ScalarListViewer();
    private final JPanel cmdPanel = new JPanel(new GridLayout(0, 1, 2, 2));
    private final JTextArea result = new JTextArea(5, 30);

    public MainPanel(String devName) {
        super(devName);
        this.devName = devName;
        result.setEditable(false);
        JPanel right = new JPanel(new BorderLayout());
        right.add(cmdPanel, BorderLayout.NORTH);
        right.add(new JScrollPane(result));
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(attViewer), right));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                attl.stopRefresher();
            }
        });
        setExpertView(false);
        setVisible(true);
    }

    /** Shows the entities of the operator level, and those of the expert level too when asked. */
    public void setExpertView(boolean expert) {
        attl.stopRefresher();
        attl = new AttributeList();
        CommandList cmdl = new CommandList();
        cmdl.addErrorListener(ErrorPopup.getInstance());
        cmdPanel.removeAll();
        try {
            DeviceProxy proxy = DeviceFactory.getInstance().getDevice(devName).getProxy();
            for (AttributeInfoEx info : proxy.get_attribute_info_ex())
                if (expert || info.level != DispLevel.EXPERT)
                    attl.add(devName + "/" + info.name);
            for (CommandInfo info : proxy.command_list_query())
                if (expert || info.level != DispLevel.EXPERT)
                    addCommandButton((ICommand) cmdl.add(devName + "/" + info.cmd_name), info);
        } catch (DevFailed | ConnectionException ex) {
            result.setText(ErrorEvent.describe(ex));
        }
        attViewer.setModel(attl);
        attl.startRefresher();
        pack();
    }

    private void addCommandButton(final ICommand cmd, final CommandInfo info) {
        cmd.addResultListener(this);
        JButton b = new JButton(info.cmd_name);
        b.addActionListener(evt -> {
            List<String> argin = Collections.emptyList();
            if (info.in_type != TangoConst.Tango_DEV_VOID) {
                String text = JOptionPane.showInputDialog(this, info.cmd_name + " (" + info.in_type_desc
                        + ")\nArray elements are separated by commas.");
                if (text == null)
                    return;
                argin = Arrays.asList(text.split("\\s*,\\s*"));
            }
            cmd.execute(argin);
        });
        cmdPanel.add(b);
    }

    public void resultChange(final ResultEvent evt) {
        SwingUtilities.invokeLater(() -> result.setText(((ICommand) evt.getSource()).getName() + " :\n"
                + String.join("\n", evt.getResult().stream().map(String::valueOf).toList())));
    }

    public void errorChange(ErrorEvent evt) {
    }
}
