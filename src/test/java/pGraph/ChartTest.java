/*
 * Checks the arithmetic the charts share, without drawing anything. It covers the max, min, range
 * and column totals a chart holds once built, the stacked maxima, the least-squares trend of
 * Scatter clipped to a rectangle, and how VirtualSpace maps data coordinates onto a screen
 * rectangle with y flipped.
 */
package pGraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/** The rules the charts rest on: Chart.init, the stacked maxima, the scatter trend and VirtualSpace. */
public class ChartTest {
    static final String[] NO_GROUPS = new String[0];
    static final Paint[] PAINTS = { Color.red, Color.blue };

    @Test
    public void initTakesMinMaxRangeAndColumnTotals() {
        // Values 3,-2,7 and 1,4 give max 7 and min -2, so the range is 9; totals add each column
        // across series: 3+1, -2+4, and 7 alone, since the second series has no third value.
        Chart chart = new Bar(new double[][] { { 3, -2, 7 }, { 1, 4 } }, NO_GROUPS, PAINTS, false);
        assertEquals(7, chart.max, 0);
        assertEquals(-2, chart.min, 0);
        assertEquals(9, chart.range, 0);
        assertArrayEquals(new double[] { 4, 2, 7 }, chart.totals, 0);
        // With no negative value the minimum is held at 0 rather than the smallest value, 3.
        assertEquals(0, new Bar(new double[][] { { 3, 7 } }, NO_GROUPS, PAINTS, false).min, 0);
    }

    @Test
    public void initTotalsEveryGroupWhenALaterSeriesIsLonger() {
        // The later series is longer, so totals must reach its third column: 1+1, 2+2, then 3
        // alone.
        Chart chart = new Line(new double[][] { { 1, 2 }, { 1, 2, 3 } }, NO_GROUPS, PAINTS, false);
        assertArrayEquals(new double[] { 2, 4, 3 }, chart.totals, 0);
    }

    @Test
    public void stackedChartsTakeMaxFromColumnTotals() {
        // Column totals are 3+5=8 and 4-1=3, so both stacked charts take 8 as their max, where
        // single values would give 5; min stays 0.
        double[][] values = { { 3, 4 }, { 5, -1 } };
        for (Chart chart : new Chart[] { new StackBar(values, NO_GROUPS, PAINTS, false),
                new StackLine(values, NO_GROUPS, PAINTS, false) }) {
            assertEquals(8, chart.max, 0);
            assertEquals(0, chart.min, 0);
            assertEquals(8, chart.range, 0);
        }
    }

    /**
     * Pairs a flat list as x0,y0,x1,y1 and so on; an odd last value is dropped by the integer
     * halving.
     */
    static Point2D.Float[] points(float... xy) {
        Point2D.Float[] points = new Point2D.Float[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2D.Float(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    @Test
    public void trendIsTheLeastSquaresLineClippedToTheBounds() {
        Scatter scatter = new Scatter(new double[0][], NO_GROUPS, PAINTS, false, true, false);
        Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, 4, 4);
        // y = 2x leaves through the top at x = 2
        Line2D.Float rising = scatter.getTrend(points(0, 0, 1, 2, 2, 4), bounds);
        assertEquals(new Point2D.Float(0, 0), rising.getP1());
        assertEquals(new Point2D.Float(2, 4), rising.getP2());
        // y = x - 1 comes in through the bottom at x = 1
        Line2D.Float low = scatter.getTrend(points(1, 0, 2, 1, 3, 2), bounds);
        // y = x - 1 meets the right edge x = 4 at y = 3, below the top at 4, so this line ends on
        // the right side.
        assertEquals(new Point2D.Float(1, 0), low.getP1());
        assertEquals(new Point2D.Float(4, 3), low.getP2());
    }

    @Test
    public void virtualSpaceFlipsY() {
        // Data square 0..10 maps onto screen x 100..300 and y 150 up to 50: data (5, 10) becomes x
        // 100+5*20=200 and y 150-10*10=50.
        VirtualSpace vs = new VirtualSpace(new Rectangle2D.Float(100, 50, 200, 100), new Rectangle2D.Float(0, 0, 10, 10));
        assertEquals(new Point2D.Float(100, 150), vs.getPoint(0, 0));
        assertEquals(new Point2D.Float(200, 50), vs.getPoint(5, 10));
        // A rectangle maps its corner and size the same way, so its height comes out as -100.
        assertEquals(new Rectangle2D.Float(100, 150, 200, -100), vs.getRect(new Rectangle2D.Float(0, 0, 10, 10)));
    }
}
