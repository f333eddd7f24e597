package pGraph;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Axes' outward rounding of the value range and the tick labels of Axes and Axes2. */
public class AxesTest {
    static final Font FONT = new Font("sans-serif", Font.PLAIN, 12);

    /** Keeps the rectangle that Axes hands its chart. */
    static class Probe extends Chart {
        Rectangle2D.Float drawn;

        Probe(double... values) {
            super(new double[][] { values }, new String[0], new Paint[] { Color.red }, false);
        }

        @Override
        public void paint(Graphics2D g, Rectangle2D.Float r) {
            drawn = r;
        }
    }

    static Rectangle2D.Float drawn(double... values) {
        Probe probe = new Probe(values);
        BufferedImage image = new BufferedImage(300, 500, BufferedImage.TYPE_INT_ARGB);
        new Axes(FONT, FONT, null, null, probe).paint(image.createGraphics(), new Rectangle2D.Float(0, 0, 300, 500));
        return probe.drawn;
    }

    @Test
    public void axisRangeIsRoundedOutwardToWholeSteps() {
        // 347 and -23 stand on an axis from -100 to 400, which data from -100 to 400 fills.
        Rectangle2D.Float full = drawn(400, -100), data = drawn(347, -23);
        assertEquals(full.height * 370 / 500, data.height, .01);
        assertEquals(full.y + full.height * 53 / 500, data.y, .01);
        // Below 1 the step is a tenth: 0.05 fills half of an axis up to 0.1.
        assertEquals(drawn(400).height / 2, drawn(0.05).height, .01);
    }

    @Test
    public void negativeDecimalTickLabelsKeepTheirSign() {
        Axes axes = new Axes(FONT, FONT, null, null, new Probe(0.05, -0.03));
        assertEquals("-0.1", axes.doubleToString(-0.1));
        assertEquals("-1.5", axes.doubleToString(-1.5));
        assertEquals("0.3", axes.doubleToString(0.3));
        assertEquals("0.0", axes.doubleToString(-1e-9));
        Axes2 axes2 = new Axes2(FONT, FONT, null, null, new Scatter(new double[][] { { 1, 1 } }, new String[0],
                new Paint[] { Color.red }, false, false, false));
        assertEquals("-0.1", axes2.doubleToString(-0.1, -1));
        assertEquals("-1.50", axes2.doubleToString(-1.5, -2));
        assertEquals("0.0", axes2.doubleToString(-0.3f + 0.3, -1));
    }
}
