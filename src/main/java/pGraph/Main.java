/*
 * Builds a chart from string parameters and draws it, either inside an applet page or from the
 * command line into PNG bytes. Parameters come from the applet page when params is null, or from a
 * query string such as "type=bar&data=..." split by the one-argument constructor. init reads
 * fonts, series, groups, colours and the chart type, then builds the chart. paint fills the
 * background, places the title and legend, and hands the remaining rectangle to the chart. init
 * must run before paint, because paint reads the legend, fonts and chart that init sets; output
 * calls them in that order.
 */
package pGraph;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * A class designed for displaying a simple chart, usually in a web page.
 * Generated charts are of a fixed size defined by the containing html page.
 */
public class Main extends Applet {
    /**
     * A map of the list of parameters present when running the applet as a
     * command line programme
     */
    private HashMap<String, String> params;
    /**
     * The background colour for the entire applet
     */
    private Paint background = Color.white;
    /**
     * The title to display above the chart
     */
    private String title;
    /**
     * A list of legend values to be displayed beside the chart next to
     * appropriate colours
     */
    private String[] legend;
    /**
     * The font used to display the title in the applet
     */
    private Font titleFont;
    /**
     * The font used to display the legend to the right of the chart
     */
    private Font legendFont = null;
    /**
     * The font used to display values above charts or next to pie slices
     */
    private Font valueFont;
    /**
     * The font used for headings on the axes or in the pie charts
     */
    private Font groupFont;
    /**
     * The list of colours to display above each line, bar or in each pie chart
     * slice
     */
    private Paint[] paints;
    /**
     * The margin to give between elemements on the display
     */
    private int margin = 5;
    /**
     * The chart that designed to be rendered
     */
    private Chart chart;
    /**
     * Should values be displayed on pie charts
     */
    private boolean showValues;
    /**
     * The font to use for drawing waterMarks on the page
     */
    private static final Font waterMarkFont = new Font("sans-serif",
            Font.PLAIN, 20);

    /**
     * With exactly one argument, that argument is taken as the query string and the PNG bytes go
     * to standard output; any other argument count shows an information dialog instead.
     */
    public static void main(String[] args) throws IOException {
        if (args.length == 1) {
            byte[] bytes = new Main(args[0]).output();
            System.out.write(bytes, 0, bytes.length);
        } else {
            JOptionPane.showMessageDialog(null, "pGraph 1.42\n"
                    + "Developed by Example Works Inc.\n"
                    + "Marketed and Distributed by Sample Trading Co.");
        }
    }

    /**
     * Leaves params null, so getParameter falls back to the applet's own page parameters.
     */
    public Main() {
    }

    /**
     * Pairs that do not split into exactly two parts are dropped, so "flag" and "a=b=c" are
     * ignored and a value can never contain "="; a repeated key keeps its last value. Values are
     * stored as given, with no URL decoding.
     */
    public Main(String query) {
        params = new HashMap<>();
        String[] keyValues = query.split("&");
        for (String keyValue : keyValues) {
            String[] mapping = keyValue.split("=");
            if (mapping.length == 2) {
                params.put(mapping[0], mapping[1]);
            }
        }
    }

    /**
     * try-with-resources closes the stream even when output or the write throws.
     */
    public void outputFile(String filename) throws IOException {
        try (FileOutputStream fo = new FileOutputStream(filename)) {
            fo.write(output());
        }
    }

    /**
     * Runs init, then paints onto an ARGB image sized by the width and height parameters (both
     * default to 200). A non-integer width or height throws NumberFormatException out of this
     * method.
     */
    public byte[] output() throws IOException {
        init();
        int w = Integer.parseInt(getParameter("width", "200"));
        int h = Integer.parseInt(getParameter("height", "200"));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        paint(image.createGraphics(), w, h);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /**
     * When params is null the applet is asked, and a missing value gives def; otherwise a key
     * absent from params gives def. Any exception during the lookup also yields def, so callers
     * always get either a value or their default.
     */
    private String getParameter(String name, String def) {
        try {
            if (params == null) {
                String value = getParameter(name);
                return value == null ? def : value;
            } else if (!params.containsKey(name)) {
                return def;
            }
            return params.get(name);
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public void init() {
        String fontName = getParameter("font", "arial");
        int titleSize = Integer.parseInt(getParameter("titlesize", "18"));
        titleFont = new Font(fontName, Font.PLAIN, titleSize);
        // Legend, value and group sizes default to 70%, 60% and 70% of the title size, truncated:
        // titlesize 18 gives 12, 10 and 12. A legend size of zero or less leaves legendFont null,
        // which hides the legend in paint.
        int legendSize = Integer.parseInt(getParameter("legendsize", "" + (int) (titleSize * .7)));
        if (legendSize > 0) {
            legendFont = new Font(fontName, Font.PLAIN, legendSize);
        }
        valueFont = new Font(fontName, Font.PLAIN, Integer.parseInt(getParameter("valuesize", "" + (int) (titleSize * .6))));
        groupFont = new Font(fontName, Font.PLAIN, Integer.parseInt(getParameter("groupsize", "" + (int) (titleSize * .7))));
        title = getParameter("title", null);
        String data = getParameter("data", null);
        // Series are separated by "|" and values by ",", with spaces around either separator
        // ignored. The first item of each series is its legend label and the rest are numbers:
        // "Sales, 3, 4 | Costs, 1, 2" gives legend [Sales, Costs] and values [[3, 4], [1, 2]].
        String[] series = data == null ? new String[0] : data.split("\\ *\\|\\ *");
        legend = new String[series.length];
        String groups = getParameter("groups", null);
        String[] group = groups == null ? new String[0] : groups.split("\\ *\\,\\ *");
        double[][] values = new double[series.length][];
        for (int i = 0; i < series.length; i++) {
            String[] amounts = series[i].split("\\ *\\,\\ *");
            if (amounts.length > 0) {
                legend[i] = amounts[0];
                values[i] = new double[amounts.length - 1];
                for (int j = 1; j < amounts.length; j++) {
                    try {
                        values[i][j - 1] = Double.parseDouble(amounts[j]);
                    } catch (NumberFormatException nfe) { // bad double
                        // An unparseable number becomes 0, so the series keeps its position count.
                        values[i][j - 1] = 0;
                    }
                }
            }
        }

        // Default palette, one colour per series. Hues come from (i % cycle) / cycle / 3 plus (i %
        // 3) / 3, scaled by 0.85; for three series (cycle 3) that gives about 0, 0.38 and 0.76.
        // cycle is at most 9, so each block of nine series repeats the hue pattern at a lower
        // brightness. Saturation switches between 1 and 0.5 every 18 series. The divisions in the
        // brightness formula are integer divisions.
        paints = new Paint[values.length];
        int cycle = Math.min(paints.length, 9);
        for (int i = 0; i < paints.length; i++) {
            float brightness = .8f - ((float) ((i + cycle) / cycle / 2) / ((paints.length + cycle) / cycle / 2)) * .4f;
            float saturation = (i / cycle / 2) % 2 == 0 ? 1f : .5f;
            paints[i] = Color.getHSBColor((((float) (i % cycle) / cycle / 3f) + (i % 3) / 3f) * 0.85f, saturation,
                    brightness);
        }
        // "colours" takes precedence over "c". Entries are hex without "#": "ff0000,00ff00"
        // replaces the first two defaults. An entry that cannot be decoded keeps its default, and
        // entries beyond the series count are ignored.
        String colours = getParameter("colours", getParameter("c", null));
        String[] cs = colours == null ? new String[0] : colours.split("\\ *\\,\\ *");
        for (int i = 0; i < cs.length && i < paints.length; i++) {
            try {
                paints[i] = Color.decode("#" + cs[i]);
            } catch (NumberFormatException nfe) { // use default colour
            }
        }

        // Only "true", in any case, turns values on.
        showValues = getParameter("showvalues", "").equalsIgnoreCase("true");
        boolean threeD = false;
        // The type comes from "type" or "t" and is lowercased. A "3d" prefix sets threeD and is
        // stripped, so "3dbar" becomes a 3D bar chart.
        String type = getParameter("type", getParameter("t", "")).toLowerCase();
        if (type.length() > 1 && type.substring(0, 2).equals("3d")) {
            threeD = true;
            type = type.substring(2, type.length());
        }
        // Bar, line and the two stacked types are wrapped in Axes with the x and y titles. Scatter
        // is wrapped in Axes2. Any other type, including an empty one, falls through to a pie,
        // which gets a value font only when showvalues is true.
        chart = null;
        if (type.equals("bar") || type.equals("b")) {
            chart = new Bar(values, group, paints, threeD);
        } else if (type.equals("line") || type.equals("l")) {
            chart = new Line(values, group, paints, threeD);
        } else if (type.equals("barstack") || type.equals("bs")) {
            chart = new StackBar(values, group, paints, threeD);
        } else if (type.equals("linestack") || type.equals("ls")) {
            chart = new StackLine(values, group, paints, threeD);
        }
        if (chart != null) {
            chart = new Axes(groupFont, valueFont, getParameter("xtitle", getParameter("x", null)),
                    getParameter("ytitle", getParameter("y", null)), chart);
        } else if (type.equals("scatter") || type.equals("s")) {
            chart = new Scatter(values, group, paints, threeD, getParameter("trend", "").equalsIgnoreCase("true"),
                    getParameter("join", "").equals("true"));
            chart = new Axes2(groupFont, valueFont, getParameter("xtitle", getParameter("x", null)),
                    getParameter("ytitle", getParameter("y", null)), (Scatter) chart);
        } else {
            chart = new Pie(groupFont, showValues ? valueFont : null, values, group, paints, threeD);
        }
    }

    @Override
    public void paint(Graphics g) {
        Dimension size = getSize();
        paint((Graphics2D) g, size.width, size.height);
    }

    /**
     * Antialiasing is switched on before any drawing, and the whole area is cleared to the
     * background. The plot rectangle then shrinks as the title and legend claim space.
     */
    public void paint(Graphics2D g2d, int width, int height) {
        g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON));
        g2d.setPaint(background);
        g2d.fill(new Rectangle(0, 0, width, height));
        g2d.setPaint(Color.black);

        // Boundary of plotting space minus margin
        Rectangle2D.Float plot = new Rectangle2D.Float(margin, margin,
                width - (2 * margin), height - (2 * margin));

        if (title != null) {
            Rectangle2D.Float bounds = (Rectangle2D.Float) getFontMetrics(titleFont).getStringBounds(title, g2d);
            g2d.setFont(titleFont);
            // getStringBounds reports y as the negative ascent, so subtracting it puts the
            // baseline one ascent down and the text top at plot.y. x centres the title across the
            // plot width.
            g2d.drawString(title, plot.x + ((plot.width - bounds.width) / 2), plot.y - bounds.y);
            plot.y += bounds.height + margin;
            plot.height -= bounds.height + margin;
        }
        // The widest legend entry sets the column width, and its height sets the size of the
        // square swatch. The plot loses swatch, text and 1.5 margins from its right side. Rows are
        // stepped by the text height plus 1 pixel, with each swatch drawn in its series colour and
        // its label to the right.
        if (legend.length > 0 && legendFont != null) {
            FontMetrics fm = getFontMetrics(legendFont);
            Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, 0, 0);
            for (int i = 0; i < legend.length; i++) {
                Rectangle2D.Float entryBounds = (Rectangle2D.Float) fm.getStringBounds(legend[i], g2d);
                if (entryBounds.width > bounds.width) {
                    bounds = entryBounds;
                }
            }
            plot.width -= (margin * 1.5f) + bounds.height + bounds.width;
            g2d.setFont(legendFont);
            for (int i = 0; i < legend.length; i++) {
                g2d.setPaint(paints[i]);
                g2d.fill(new Rectangle2D.Float(plot.x + plot.width + margin,
                        plot.y + (i * (bounds.height + 1)),
                        bounds.height, bounds.height));
                g2d.setPaint(Color.black);
                g2d.drawString(legend[i], plot.x + plot.width + (margin * 1.5f) + bounds.height,
                        plot.y + (i * (bounds.height + 1)) - bounds.y);
            }
        }

        // The chart draws only inside whatever rectangle is left after the title and legend.
        chart.paint(g2d, plot);
    }

    private String registration(String s) {
        try {
            String code = new BigInteger(MessageDigest.getInstance("MD5").digest(s.getBytes())).toString(10);
            return code.substring(1, 5) + '-' + code.substring(5, 9) + '-' + code.substring(9, 13) + '-' + code.substring(13, 17);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
