// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.jdraw;

import fr.esrf.tangoatk.core.AEntity;
import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IAttributeStateListener;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.widget.attribute.StateViewer;
import fr.esrf.tangoatk.widget.util.ErrorHistory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Draws a synoptic read from a text file, one object a line ('#' starts a comment line):
 * <pre>
 * rect|text|line X Y W H ["label"] [attribute=dev/attr | device=dev [panel=window.Class]]
 * </pre>
 * A line runs from (X,Y) to (X+W,Y+H). An object with an attribute shows its value; one with a
 * device shows its state, coloured, and a click on it opens its panel: the class named, built with
 * the device name, else atkpanel.MainPanel.
 */
public class SynopticFileViewer extends JComponent {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private final List<Shape> shapes = new CopyOnWriteArrayList<Shape>();
    private final AttributeList atts = new AttributeList();
    private ErrorHistory errorHistory;
    private boolean autoZoom;
    private int toolTipMode;

    public SynopticFileViewer() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Shape s = shapeAt(e, true);
                if (s != null)
                    openPanel(s);
            }
        });
    }

    /** The errors of the attributes shown go to this window. */
    public void setErrorHistoryWindow(ErrorHistory h) {
        errorHistory = h;
        atts.addErrorListener(h);
        for (IEntity e : atts)
            ((AEntity) e).addErrorListener(h);
    }

    /** Scales the drawing to fit the component. */
    public void setAutoZoom(boolean b) {
        autoZoom = b;
        repaint();
    }

    /** 0: no tooltips; else the tooltip over an object gives its name and value. */
    public void setToolTipMode(int mode) {
        toolTipMode = mode;
        if (mode == 0)
            ToolTipManager.sharedInstance().unregisterComponent(this);
        else
            ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** Reads the drawing, replacing the one shown, and starts reading its attributes. */
    public void loadSynopticFromStream(Reader in) throws IOException, MissingResourceException {
        List<Shape> read = new ArrayList<Shape>();
        BufferedReader r = new BufferedReader(in);
        int n = 0;
        for (String line; (line = r.readLine()) != null; ) {
            n++;
            if (!line.isBlank() && !line.trim().startsWith("#"))
                read.add(parse(line, n));
        }
        atts.stopRefresher();
        atts.clear();
        shapes.clear();
        for (Shape s : read) {
            if (s.device != null)
                connect(s, s.device + "/State");
            else if (s.attribute != null)
                connect(s, s.attribute);
            shapes.add(s);
        }
        atts.startRefresher();
        revalidate();
        repaint();
    }

    /**
     * This stub reads its own text format, one object per line, unlike the ATK SynopticFileViewer,
     * which loads drawings saved by the JDraw editor, so a synoptic file made for the library
     * cannot be parsed here.
     */
    private Shape parse(String line, int n) {
        Matcher m = TOKEN.matcher(line);
        List<String> t = new ArrayList<String>();
        Shape s = new Shape();
        Map<String, String> keys = new HashMap<String, String>();
        try {
            while (m.find()) {
                if (m.group(2) != null && m.group(2).contains("\""))
                    throw new IllegalArgumentException("unbalanced quote");
                t.add(m.group(1) != null ? "\"" + m.group(1) : m.group(2));
            }
            s.kind = t.get(0);
            if (!s.kind.matches("rect|text|line"))
                throw new IllegalArgumentException("unknown object " + s.kind);
            s.bounds = new Rectangle(Integer.parseInt(t.get(1)), Integer.parseInt(t.get(2)),
                                     Integer.parseInt(t.get(3)), Integer.parseInt(t.get(4)));
            for (int i = 5; i < t.size(); i++) {
                String k = t.get(i);
                int eq = k.indexOf('=');
                if (i == 5 && k.startsWith("\""))
                    s.label = k.substring(1);
                else if (k.startsWith("\"") || eq < 1 || !k.substring(0, eq).matches("attribute|device|panel"))
                    throw new IllegalArgumentException("unexpected " + k);
                else
                    keys.put(k.substring(0, eq), k.substring(eq + 1));
            }
            s.attribute = keys.get("attribute");
            s.device = keys.get("device");
            s.panel = keys.get("panel");
            if (s.attribute != null && s.device != null || s.panel != null && s.device == null)
                throw new IllegalArgumentException("attribute or device, and a panel only with a device");
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            String why = e instanceof IndexOutOfBoundsException ? "missing fields" : e.getMessage();
            throw new MissingResourceException("Synoptic line " + n + ": " + why + ": " + line,
                                               getClass().getName(), "line " + n);
        }
        return s;
    }

    /** Follows the attribute of the object; one that cannot be connected is reported and shown as "?". */
    private void connect(Shape s, String name) {
        try {
            IAttribute a = (IAttribute) atts.add(name);
            s.value = ((AEntity) a).getLastError() == null ? a.getValueText() : "?";
            a.addAttributeStateListener(s);
        } catch (ConnectionException e) {
            s.value = "?";
            if (errorHistory != null)
                errorHistory.errorChange(new ErrorEvent(name, e));
        }
    }

    private void openPanel(Shape s) {
        String cls = s.panel != null ? s.panel : "atkpanel.MainPanel";
        try {
            Class.forName(cls).getConstructor(String.class).newInstance(s.device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (errorHistory != null)
                errorHistory.errorChange(new ErrorEvent(s.device, cause));
        }
    }

    public String getToolTipText(MouseEvent e) {
        Shape s = shapeAt(e, false);
        return toolTipMode == 0 || s == null ? null : (s.device != null ? s.device : s.attribute) + ": " + s.value;
    }

    /** The topmost object under the mouse with a device (or, for the tooltip, with any name). */
    private Shape shapeAt(MouseEvent e, boolean device) {
        double[] z = zoom();
        int x = (int) ((e.getX() - z[1]) / z[0]), y = (int) ((e.getY() - z[2]) / z[0]);
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Shape s = shapes.get(i);
            if (!s.kind.equals("line") && s.bounds.contains(x, y) && (s.device != null || !device && s.attribute != null))
                return s;
        }
        return null;
    }

    /** The bounds of the drawing, from (0,0), with a margin. */
    private Dimension extent() {
        int w = 1, h = 1;
        for (Shape s : shapes) {
            w = Math.max(w, Math.max(s.bounds.x, s.bounds.x + s.bounds.width) + 10);
            h = Math.max(h, Math.max(s.bounds.y, s.bounds.y + s.bounds.height) + 10);
        }
        return new Dimension(w, h);
    }

    /** The scale and the offsets that draw the file's coordinates in this component. */
    private double[] zoom() {
        if (!autoZoom)
            return new double[] {1, 0, 0};
        Dimension d = extent();
        double k = Math.min((double) getWidth() / d.width, (double) getHeight() / d.height);
        return new double[] {k, (getWidth() - d.width * k) / 2, (getHeight() - d.height * k) / 2};
    }

    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : extent();
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        double[] z = zoom();
        g.translate(z[1], z[2]);
        g.scale(z[0], z[0]);
        FontMetrics fm = g.getFontMetrics();
        for (Shape s : shapes) {
            Rectangle b = s.bounds;
            String value = s.device == null && s.attribute == null ? null : s.value;
            g.setColor(Color.BLACK);
            if (s.kind.equals("line")) {
                g.drawLine(b.x, b.y, b.x + b.width, b.y + b.height);
            } else if (s.kind.equals("text")) {
                String text = value == null ? s.label : s.label.isEmpty() ? value : s.label + " " + value;
                g.drawString(text, b.x, b.y + (b.height + fm.getAscent() - fm.getDescent()) / 2);
            } else {
                if (s.device != null) {
                    g.setColor(StateViewer.getStateColor(value.equals("?") ? "UNKNOWN" : value));
                    g.fillRect(b.x, b.y, b.width, b.height);
                    g.setColor(Color.BLACK);
                }
                g.drawRect(b.x, b.y, b.width, b.height);
                int y = b.y + 2 + fm.getAscent();
                for (String text : new String[] {s.label, value})
                    if (text != null && !text.isEmpty()) {
                        g.drawString(text, b.x + (b.width - fm.stringWidth(text)) / 2, y);
                        y += fm.getHeight();
                    }
            }
        }
        g.dispose();
    }

    /** One object of the drawing; it keeps the value of its attribute as text. */
    private class Shape implements IAttributeStateListener {
        String kind, label = "", attribute, device, panel;
        Rectangle bounds;
        volatile String value = "";

        public void stateChange(AttributeStateEvent evt) {
            value = ((IAttribute) evt.getSource()).getValueText();
            repaint();
        }

        public void errorChange(ErrorEvent evt) {
            value = "?";
            repaint();
        }
    }
}
