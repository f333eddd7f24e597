/*
 * Draws a stacked bar chart with one column per group, where each series adds a segment to every
 * column. The constructor rescales the chart: max becomes the largest total, min 0 and range max,
 * and valuesLength 1 so each group slot holds a single bar. paint keeps a running per-group sum in
 * amounts, so each series sits just below the segments already drawn for that column.
 */
package pGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class StackBar extends Chart {
    StackBar(double[][] values, String[] groups, Paint[] paints, boolean inset) {
        super(values, groups, paints, inset);
        for (int i = 0; i < totals.length; i++) {
            max = Math.max(totals[i], max);
        }
        min = 0;
        range = max;
        valuesLength = 1;
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle2D.Float plot) {
        double[] amounts = new double[totals.length];
        // Each group spans valuesLength + 2 bar widths, with the bar in the middle slot. For
        // example, a plot 300 wide with 5 groups gives width 20, a group stride of 60, and each
        // bar starting 20 into its group.
        float width = plot.width / (groupLength * (valuesLength + 2f));
        for (int i = 0; i < values.length; i++) {
            g2d.setPaint(paints[i]);
            for (int j = 0; j < values[i].length; j++) {
                // The first series starts at the column top, max - totals[j], and later series
                // move down by the amounts already stacked. With max 10 and values 4 then 6, the
                // first segment spans 0 to 4 and the second 4 to 10, in scaled units.
                Point2D.Float point = new Point2D.Float(plot.x + (((j * (valuesLength + 2f)) + 1) * width),
                        plot.y + (float) ((max - totals[j] + amounts[j]) * plot.height / range));
                g2d.fill(new Rectangle2D.Float(point.x, point.y, width, (float) (values[i][j] * plot.height / range)));
                // Only the first series gets a top face, since its segment is the topmost. Every
                // segment gets a side face. Translucent white over the top and black over the side
                // shade the faces.
                if (inset) {
                    GeneralPath top = new GeneralPath();
                    if (i == 0) {
                        top.moveTo(point.x, point.y);
                        top.lineTo(point.x + (width / 2), point.y - (width / 2));
                        top.lineTo(point.x + (3 * width / 2), point.y - (width / 2));
                        top.lineTo(point.x + width, point.y);
                        g2d.fill(top);
                    }
                    GeneralPath side = new GeneralPath();
                    side.moveTo(point.x + width, point.y);
                    side.lineTo(point.x + (3 * width / 2), point.y - (width / 2));
                    side.lineTo(point.x + (3 * width / 2), point.y - (width / 2)
                            + (float) (Math.abs(values[i][j]) * plot.height / range));
                    side.lineTo(point.x + width, point.y
                            + (float) (Math.abs(values[i][j]) * plot.height / range));
                    g2d.fill(side);
                    if (i == 0) {
                        g2d.setPaint(new Color(255, 255, 255, 128));
                        g2d.fill(top);
                    }
                    g2d.setPaint(new Color(0, 0, 0, 128));
                    g2d.fill(side);
                    g2d.setPaint(paints[i]);
                }
                // Updated after drawing, so the next series starts where this one ended.
                amounts[j] += values[i][j];
            }
        }
    }
}
