/*
 * Draws a stacked area chart: each series is a filled polygon from the baseline up through its
 * points and back down to the baseline. Points use the same stacked heights as the bar version, so
 * the first series has the highest outline. Each later series is painted over the lower part of
 * the earlier fills, leaving visible bands. The constructor applies the same rescaling: max is the
 * largest total, min 0 and range max.
 */
package pGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class StackLine extends Chart {
    StackLine(double[][] values, String[] groups, Paint[] paints, boolean inset) {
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
        // The group stride is values.length + 2 widths, and points sit half a stride into each
        // group. For example, a plot 400 wide with 4 groups and 3 series gives width 20, stride
        // 100, and the first point at plot.x + 50.
        float width = plot.width / (groupLength * (values.length + 2f));
        float start = ((values.length + 2) / 2f) * width + plot.x, groupWidth = width * (values.length + 2);
        // Drawing stops at the first series with no values.
        for (int i = 0; i < values.length && values[i].length > 0; i++) {
            g2d.setPaint(paints[i]);
            GeneralPath path = new GeneralPath();
            Point2D.Float lastPoint = new Point2D.Float(start, plot.y + plot.height);
            path.moveTo(lastPoint.x, lastPoint.y);
            for (int j = 0; j < values[i].length; j++) {
                Point2D.Float point = new Point2D.Float(start + (groupWidth * j),
                        plot.y + (float) ((max - totals[j] + amounts[j]) * plot.height / range));
                if (inset) {
                    // Only the outline of the first series gets a 3D top strip. Its shade is 128 *
                    // sin(atan(dy / dx)), where dx is negative. Rising segments therefore get a
                    // translucent white and falling ones black, with flat segments unshaded. The
                    // first strip rises vertically from the baseline, so dx is 0 and the shade
                    // comes out at full 128.
                    if (i == 0) {
                        GeneralPath top = new GeneralPath();
                        top.moveTo(lastPoint.x, lastPoint.y);
                        top.lineTo(lastPoint.x + (width / 2), lastPoint.y - (width / 2));
                        top.lineTo(point.x + (width / 2), point.y - (width / 2));
                        top.lineTo(point.x, point.y);
                        g2d.fill(top);

                        int shade = (int) (128 * Math.sin(Math.atan(
                                (lastPoint.y - point.y) / (lastPoint.x - point.x))));
                        g2d.setPaint(shade < 0 ? new Color(255, 255, 255, 128 + shade)
                                : new Color(0, 0, 0, shade));
                        g2d.fill(top);
                        g2d.setPaint(paints[i]);
                    }
                    // A side face is drawn only at the last point, as tall as this series' own
                    // value there, then darkened with translucent black.
                    if (j == values[i].length - 1) {
                        GeneralPath side = new GeneralPath();
                        side.moveTo(point.x, point.y);
                        side.lineTo(point.x + (width / 2), point.y - (width / 2));
                        side.lineTo(point.x + (width / 2), point.y - (width / 2)
                                + (float) (Math.abs(values[i][j]) * plot.height / range));
                        side.lineTo(point.x, point.y
                                + (float) (Math.abs(values[i][j]) * plot.height / range));
                        g2d.fill(side);
                        g2d.setPaint(new Color(0, 0, 0, 128));
                        g2d.fill(side);
                        g2d.setPaint(paints[i]);
                    }
                }
                path.lineTo(point.x, point.y);
                g2d.fill(new Ellipse2D.Float(point.x - crossWidth,
                        point.y - crossWidth, crossWidth * 2, crossWidth * 2));

                amounts[j] += values[i][j];
                lastPoint = point;
            }
            // The polygon closes down to the baseline under the last group's x position, so the
            // area is filled to the baseline.
            path.lineTo(start + (groupWidth * (totals.length - 1)), plot.y + plot.height);
            g2d.fill(path);
        }
    }
}
