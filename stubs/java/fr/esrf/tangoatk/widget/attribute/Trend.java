// Stand-in for the ATK widget library (not served by any registry here): only the members this project calls, in plain Swing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.AttributePolledList;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IAttributeStateListener;
import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.INumberScalar;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Plots number attributes against time: each read of an attribute of the model adds a point to
 * its series; addToAxis shows a series on Y1 (2) or Y2 (3), or takes it off the chart (0).
 */
public class Trend extends JPanel {
    private final Chart chart = new Chart();
    private final Map<IAttribute, Series> series = new LinkedHashMap<IAttribute, Series>();

    public Trend() {
        super(new BorderLayout());
        add(chart);
    }

    /**
     * Gives this stub's own Chart, which has only the few chart and axis setters defined below,
     * unlike ATK, whose Trend hands back its JLChart.
     */
    public Chart getChart() {
        return chart;
    }

    /** This trend has no button bar. */
    public void setButtonBarVisible(boolean b) {
    }

    /** This trend has no selection tree. */
    public void setSelectionTreeVisible(boolean b) {
    }

    /** Follows the number attributes of the list; their series start off the chart. */
    public void setModel(AttributePolledList model) {
        synchronized (series) {
            for (Series s : series.values())
                s.att.removeAttributeStateListener(s);
            series.clear();
            for (IEntity e : model)
                if (e instanceof INumberScalar)
                    series(((INumberScalar) e));
        }
        chart.repaint();
    }

    /** Axis 2 shows the series of the attribute on Y1, 3 on Y2, 0 takes it off the chart. */
    public void addToAxis(IAttribute att, int axis, boolean unused) {
        synchronized (series) {
            series(att).axis = axis;
        }
        chart.repaint();
    }

    private Series series(IAttribute att) {
        Series s = series.get(att);
        if (s == null) {
            // hues a golden ratio apart, so that each series has a colour of its own
            s = new Series(att, Color.getHSBColor(series.size() * 0.618f % 1, 1, 0.8f));
            series.put(att, s);
            att.addAttributeStateListener(s);
        }
        return s;
    }

    /** The points of one attribute, as (time in ms, value). */
    private class Series implements IAttributeStateListener {
        final IAttribute att;
        final Color color;
        final ArrayDeque<double[]> points = new ArrayDeque<double[]>();
        int axis;

        Series(IAttribute att, Color color) {
            this.att = att;
            this.color = color;
        }

        public void stateChange(AttributeStateEvent evt) {
            Object v = att.getValue();
            if (!(v instanceof Number))
                return;
            double now = System.currentTimeMillis();
            synchronized (series) {
                points.add(new double[] {now, ((Number) v).doubleValue()});
                while (points.peekFirst()[0] < now - chart.duration)
                    points.removeFirst();
            }
            chart.repaint();
        }

        public void errorChange(ErrorEvent evt) {
        }
    }

    /** A Y axis: its title and whether its grid is drawn. */
    public static class Axis {
        private String name = "";
        private boolean gridVisible;

        public void setName(String name) {
            this.name = name == null ? "" : name;
        }

        public void setGridVisible(boolean b) {
            gridVisible = b;
        }
    }

    /** Draws the series shown over the last display duration, each Y axis scaled to its series. */
    public class Chart extends JComponent {
        private static final int TICKS = 5, MARGIN = 80;
        private final Axis y1 = new Axis();
        private final Axis y2 = new Axis();
        private Color chartBackground = Color.WHITE;
        private volatile double duration = 600000;

        Chart() {
            setOpaque(true);
            setBackground(Color.WHITE);
            setPreferredSize(new Dimension(640, 360));
        }

        public Axis getY1Axis() {
            return y1;
        }

        public Axis getY2Axis() {
            return y2;
        }

        public void setChartBackground(Color c) {
            chartBackground = c;
            repaint();
        }

        public void setDisplayDuration(double millis) {
            duration = millis;
            repaint();
        }

        protected void paintComponent(Graphics g0) {
            Graphics2D g = (Graphics2D) g0;
            FontMetrics fm = g.getFontMetrics();
            int lh = fm.getHeight();
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            List<Series> shown = new ArrayList<Series>();
            synchronized (series) {
                for (Series s : series.values())
                    if (s.axis == 2 || s.axis == 3)
                        shown.add(s);
                // the legend, in rows above the plot
                int lx = 10, ly = lh;
                for (Series s : shown) {
                    String text = s.att.getName() + (s.axis == 3 ? " (Y2)" : "");
                    int w = 24 + fm.stringWidth(text) + 14;
                    if (lx + w > getWidth() && lx > 10) {
                        lx = 10;
                        ly += lh;
                    }
                    g.setColor(s.color);
                    g.fillRect(lx, ly - lh / 2 - 1, 18, 3);
                    g.setColor(Color.BLACK);
                    g.drawString(text, lx + 24, ly);
                    lx += w;
                }
                int left = MARGIN, right = getWidth() - MARGIN, top = ly + lh, bottom = getHeight() - 2 * lh;
                if (right <= left || bottom <= top)
                    return;
                g.setColor(chartBackground);
                g.fillRect(left, top, right - left, bottom - top);
                double t1 = System.currentTimeMillis(), t0 = t1 - duration;
                drawAxis(g, y1, 2, shown, t0, left, right, top, bottom);
                drawAxis(g, y2, 3, shown, t0, left, right, top, bottom);
                g.setColor(Color.BLACK);
                g.drawRect(left, top, right - left, bottom - top);
                SimpleDateFormat f = new SimpleDateFormat(duration > 86400000 ? "dd/MM HH:mm" : "HH:mm:ss");
                for (int i = 0; i <= TICKS; i++) {
                    int x = left + (right - left) * i / TICKS;
                    String text = f.format(new Date((long) (t0 + duration * i / TICKS)));
                    g.drawLine(x, bottom, x, bottom + 4);
                    g.drawString(text, x - fm.stringWidth(text) / 2, bottom + lh);
                }
                Stroke stroke = g.getStroke();
                g.setStroke(new BasicStroke(1.5f));
                g.clipRect(left, top, right - left + 1, bottom - top + 1);
                for (Series s : shown) {
                    double[] r = range(shown, s.axis, t0);
                    g.setColor(s.color);
                    int px = 0, py = 0;
                    boolean first = true;
                    for (double[] p : s.points) {
                        if (p[0] < t0)
                            continue;
                        int x = left + (int) ((p[0] - t0) / duration * (right - left));
                        int y = bottom - (int) ((p[1] - r[0]) / (r[1] - r[0]) * (bottom - top));
                        if (first)
                            g.fillRect(x - 1, y - 1, 3, 3);
                        else
                            g.drawLine(px, py, x, y);
                        px = x;
                        py = y;
                        first = false;
                    }
                }
                g.setStroke(stroke);
            }
        }

        /** The scale, its ticks and grid, and the title of one Y axis: Y1 on the left, Y2 on the right. */
        private void drawAxis(Graphics2D g, Axis a, int axis, List<Series> shown, double t0, int left, int right,
                              int top, int bottom) {
            FontMetrics fm = g.getFontMetrics();
            double[] r = range(shown, axis, t0);
            boolean onLeft = axis == 2;
            int x = onLeft ? left : right;
            for (int i = 0; i <= TICKS; i++) {
                int y = bottom - (bottom - top) * i / TICKS;
                if (a.gridVisible && i > 0 && i < TICKS) {
                    g.setColor(axis == 2 ? Color.LIGHT_GRAY : new Color(200, 200, 255));
                    g.drawLine(left, y, right, y);
                }
                String text = String.format("%.4g", r[0] + (r[1] - r[0]) * i / TICKS);
                g.setColor(Color.BLACK);
                g.drawLine(x, y, onLeft ? x - 4 : x + 4, y);
                g.drawString(text, onLeft ? x - 6 - fm.stringWidth(text) : x + 6, y + fm.getAscent() / 2);
            }
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(onLeft ? 4 + fm.getAscent() : getWidth() - 4 - fm.getAscent(), (top + bottom) / 2);
            g2.rotate(onLeft ? -Math.PI / 2 : Math.PI / 2);
            g2.drawString(a.name, -fm.stringWidth(a.name) / 2, 0);
            g2.dispose();
        }

        /** The range of the values shown on an axis, with a margin; a flat series sits in the middle. */
        private double[] range(List<Series> shown, int axis, double t0) {
            double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
            for (Series s : shown)
                if (s.axis == axis)
                    for (double[] p : s.points)
                        if (p[0] >= t0 && Double.isFinite(p[1])) {
                            min = Math.min(min, p[1]);
                            max = Math.max(max, p[1]);
                        }
            if (min > max)
                return new double[] {0, 1};
            if (max - min <= 1e-12 * Math.abs(max)) {
                double d = max == 0 ? 1 : Math.abs(max) * 0.1;
                return new double[] {min - d, max + d};
            }
            double m = (max - min) * 0.05;
            return new double[] {min - m, max + m};
        }
    }
}
