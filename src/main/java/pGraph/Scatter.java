/*
 * Treats each series as a list of (x, y) pairs and draws them as dots through a VirtualSpace
 * mapping, optionally joined by lines and with a least-squares trend line per series. The
 * constructor reads the pairs and tracks the data bounds, calls init, then derives valueBounds and
 * the trend lines. paint(Graphics2D, VirtualSpace) draws from those stored points.
 */
package pGraph;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class Scatter extends Chart {
    double[][] xAmounts;
    double[][] yAmounts;
    Rectangle2D.Float valueBounds;
    Line2D.Float[] trends;
    Point2D.Float[][] valuePoints;
    boolean join;

    Scatter(double[][] values, String[] groups, Paint[] paints, boolean inset, boolean trend, boolean join) {
        this.join = join;
        // Because the extremes start at 0, the bounds always include the origin.
        float minX = 0, minY = 0, maxX = 0, maxY = 0;
        valuePoints = new Point2D.Float[values.length][];
        for (int i = 0; i < values.length; i++) {
            // An odd trailing value is dropped: five numbers make two points.
            valuePoints[i] = new Point2D.Float[values[i].length / 2];
            for (int j = 0; j + 1 < values[i].length; j += 2) {
                Point2D.Float point = new Point2D.Float((float) values[i][j], (float) values[i][j + 1]);
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
                valuePoints[i][j / 2] = point;
            }
        }
        init(values, groups, paints, inset);
        // Points (2, 3) and (4, 1) give bounds (0, 0, 4, 3), because the origin is included.
        valueBounds = new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
        if (trend) {
            trends = new Line2D.Float[values.length];
            for (int i = 0; i < values.length; i++) {
                trends[i] = getTrend(valuePoints[i], valueBounds);
            }
        }
    }

    /**
     * Fits y = m * x + c by least squares. For points (0, 1), (1, 3), (2, 5): n = 3, sumX = 3,
     * sumY = 9, sumXY = 13, sumX2 = 5, giving m = (39 - 27) / (15 - 9) = 2 and c = (45 - 39) / 6 =
     * 1.
     */
    public Line2D.Float getTrend(Point2D.Float[] points, Rectangle2D.Float bounds) {
        float sumXY = 0, sumX = 0, sumY = 0, sumX2 = 0;
        for (int i = 0; i < points.length; i++) {
            Point2D.Float point = points[i];
            sumXY += point.y * point.x;
            sumX += point.x;
            sumY += point.y;
            sumX2 += point.x * point.x;
        }
        float m = ((points.length * sumXY) - (sumX * sumY)) / ((points.length * sumX2) - (sumX * sumX));
        float c = ((sumY * sumX2) - (sumX * sumXY)) / ((points.length * sumX2) - (sumX * sumX));
        // The line spans the full x range of bounds. An end that falls above or below the y range
        // is then moved along the line to where it crosses that edge.
        Point2D.Float point1 = new Point2D.Float(bounds.x, (m * bounds.x) + c);
        Point2D.Float point2 = new Point2D.Float(bounds.x + bounds.width, (m * (bounds.x + bounds.width)) + c);
        if (point1.y < bounds.y) {
            point1 = new Point2D.Float((bounds.y - c) / m, bounds.y);
        }
        if (point1.y > bounds.y + bounds.height) {
            point1 = new Point2D.Float((bounds.y + bounds.height - c) / m, bounds.y + bounds.height);
        }
        if (point2.y < bounds.y) {
            point2 = new Point2D.Float((bounds.y - c) / m, bounds.y);
        }
        if (point2.y > bounds.y + bounds.height) {
            point2 = new Point2D.Float((bounds.y + bounds.height - c) / m, bounds.y + bounds.height);
        }
        return new Line2D.Float(point1, point2);
    }

    public void paint(Graphics2D g2d, VirtualSpace vs) {
        Point2D.Float lastPoint = null;
        // Dots have radius crossWidth and are drawn in each series' colour.
        for (int i = 0; i < valuePoints.length; i++) {
            g2d.setPaint(paints[i]);
            for (int j = 0; j < valuePoints[i].length; j++) {
                Point2D.Float point = vs.getPoint(valuePoints[i][j]);
                g2d.fill(new Ellipse2D.Float(point.x - crossWidth, point.y - crossWidth, 2 * crossWidth, 2 * crossWidth));
                if (join) {
                    // The j > 0 check keeps joins within a series, so the last point of one series
                    // is never linked to the first point of the next.
                    if (j > 0) {
                        g2d.draw(new Line2D.Float(point, lastPoint));
                    }
                    lastPoint = point;
                }
            }
            // Trends exist only when requested; each series' trend is drawn in that series'
            // colour.
            if (trends != null) {
                g2d.draw(vs.getLine(trends[i]));
            }
        }
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle2D.Float plot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
