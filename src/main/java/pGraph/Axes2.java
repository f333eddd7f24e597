package pGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a set of axes around a given chart.
 */
class Axes2 extends Chart {
	/**
	 * Half the length of each tick mark.
	 */
	private final int tickWidth = 2;
	
	private int graphXMagnitude, graphYMagnitude;

	/** The chart */
	private Scatter chart;

	/** The axes title font */
	private Font axesTitleFont;

	/** The axes font */
	private Font axesFont;

	/** The step function in the x direction */
	private double graphXStep;

	/** The step function in the y direction */
	private double graphYStep;

	private String xTitle;

	private String yTitle;

	/**
	 * Data bounds widened outward to whole steps on each axis. Here y and height are the value
	 * minimum and span, not screen positions.
	 */
	private Rectangle2D.Float valueBounds;

	/**
	 * Same formatting as Axes, with the decimal count passed in because x and y have separate
	 * magnitudes. Negative values keep their sign, as there.
	 */
	protected String doubleToString(double value, int log) {
		if (log < 0) {
			double abs = Math.abs(value);
			String dec = Integer.toString((int) ((abs - (int) abs) * Math.pow(10, -log) + .5));

			while (dec.length() < -log)
				dec = "0" + dec;

			return (value <= -.5 * Math.pow(10, log) ? "-" : "") + Integer.toString((int) abs) + "." + dec;
		}

		return Integer.toString((int) value);
	}

	/**
	 * Creates a new axis object with the given chart, axes fonts, and axis titles
	 * 
	 * @param axesTitleFont
	 *           Font The axes title font
	 * @param axesFont
	 *           Font The axes font
	 * @param x
	 *           String The x axis title
	 * @param y
	 *           String The y axis title
	 * @param chart
	 *           Chart The chart that will be graphed
	 */
	public Axes2(Font axesTitleFont, Font axesFont, String x, String y, Scatter chart) {
		super();

		this.axesTitleFont = axesTitleFont;
		this.axesFont = axesFont;
		this.chart = chart;
		xTitle = x;
		yTitle = y;

		// For x from -3 to 42: log10 42 = 1.62, magnitude 1, step 10, so the axis runs from -10 to
		// 50.
		graphXMagnitude = (int) (Math.log(Math.max(Math.abs(chart.valueBounds.x + chart.valueBounds.width), Math
			.abs(chart.valueBounds.x))) / Math.log(10));
		graphXStep = Math.pow(10, graphXMagnitude);
		double graphXMax = Math.ceil((chart.valueBounds.x + chart.valueBounds.width) / graphXStep) * graphXStep;
		double graphXMin = Math.floor(chart.valueBounds.x / graphXStep) * graphXStep;

		graphYMagnitude = (int) (Math.log(Math.max(Math.abs(chart.valueBounds.y + chart.valueBounds.height), Math
			.abs(chart.valueBounds.y))) / Math.log(10));
		graphYStep = Math.pow(10, graphYMagnitude);
		double graphYMax = Math.ceil((chart.valueBounds.y + chart.valueBounds.height) / graphYStep) * graphYStep;
		double graphYMin = Math.floor(chart.valueBounds.y / graphYStep) * graphYStep;
		valueBounds = new Rectangle2D.Float((float) graphXMin, (float) graphYMin, (float) (graphXMax - graphXMin), (float) (graphYMax - graphYMin));
	}

	/**
	 * Draws a 2D line from point one to the delta of point one
	 * 
	 * @param g
	 * @param x1
	 * @param y1
	 * @param dx
	 * @param dy
	 */
	private void drawDelta(Graphics2D g, double x1, double y1, double dx, double dy) {
		g.draw(new Line2D.Double(x1, y1, x1 + dx, y1 + dy));
	}

	/*
	 * (non-Javadoc)
	 * @see pGraph.Chart#paint(java.awt.Graphics2D, java.awt.geom.Rectangle2D.Float)
	 */
	@Override
	public void paint(Graphics2D g, Rectangle2D.Float r) {
		FontMetrics axesFontMetrics = g.getFontMetrics(axesFont);
		Rectangle2D.Float xTitleR = null, yTitleR = null;
		// Measures the longer of the top and bottom y labels to size the left label column.
		Rectangle2D.Float axesBounds = (Rectangle2D.Float) axesFontMetrics.getStringBounds(doubleToString(
			doubleToString(valueBounds.y + valueBounds.height, graphYMagnitude).length() > doubleToString(
			valueBounds.y, graphYMagnitude).length() ? valueBounds.y + valueBounds.height : valueBounds.y,
			graphYMagnitude), g);

		// Keeps one text line below the axis for x labels.
		Rectangle2D.Float axisR = new Rectangle2D.Float(r.x + axesBounds.width + margin / 2, r.y, 2 * tickWidth, r.height - axesFontMetrics
			.getHeight() - 2 * (margin / 2));

		// If axis titles are set, adjust graph area size
		if (yTitle != null) {
			yTitleR = (Rectangle2D.Float) g.getFontMetrics(axesTitleFont).getStringBounds(yTitle, g);
			axisR.x += yTitleR.height + margin;
		}

		if (xTitle != null) {
			xTitleR = (Rectangle2D.Float) g.getFontMetrics(axesTitleFont).getStringBounds(xTitle, g);
			axisR.height -= xTitleR.height + margin;
		}

		// If group titles are set, adjust graph area size
		if (chart.groups.length > 0) {
			axisR.height -= axesBounds.height + margin / 2 + margin;
		}

		Rectangle2D.Float chartR = new Rectangle2D.Float(axisR.x + margin / 2, axisR.y + margin / 2,
			r.width - axisR.x, axisR.height - 2 * (margin / 2));

		// Float.MIN_VALUE is the smallest positive float, so these tests mean strictly below or
		// above zero. Each side with data beyond zero gives up 4 pixels for an arrowhead.
		if (valueBounds.x < -Float.MIN_VALUE) {
			chartR.width -= 2 * (margin / 2);
			chartR.x += 2 * (margin / 2);
		}

		if (valueBounds.x + valueBounds.width > Float.MIN_VALUE) {
			chartR.width -= 2 * (margin / 2);
		}

		if (valueBounds.y + valueBounds.height > Float.MIN_VALUE) {
			chartR.height -= 2 * (margin / 2);
			chartR.y += 2 * (margin / 2);
		}

		if (valueBounds.y < -Float.MIN_VALUE) {
			chartR.height -= 2 * (margin / 2);
		}

		if (chart.inset) {
		}

		// vs turns data values into pixel positions inside chartR, both for the chart and for the
		// ticks below.
		VirtualSpace vs = new VirtualSpace(chartR, valueBounds);

		// Painting the chart first keeps axes and labels on top.
		chart.paint(g, vs);

		// Draw axes
		g.setPaint(Color.black);
		// Both axes cross at the pixel of the data origin.
		Point2D.Float v0 = vs.getPoint(0, 0);
		g
			.draw(new Line2D.Float(v0.x, axisR.y, v0.x, axisR.y
			+ axisR.height));
		g
			.draw(new Line2D.Float(axisR.x, v0.y, r.x + r.width, v0.y));

		// Arrowheads are drawn only toward sides the data reaches, matching the space reserved
		// above.
		if (valueBounds.x < -Float.MIN_VALUE) {
			drawDelta(g, axisR.x, v0.y, 2 * (margin / 2), margin / 2);
			drawDelta(g, axisR.x, v0.y, 2 * (margin / 2), -margin / 2);
		}

		if (valueBounds.x + valueBounds.width > Float.MIN_VALUE) {
			drawDelta(g, r.x + r.width, v0.y, -2 * (margin / 2), margin / 2);
			drawDelta(g, r.x + r.width, v0.y, -2 * (margin / 2), -margin / 2);
		}

		if (valueBounds.y + valueBounds.height > Float.MIN_VALUE) {
			drawDelta(g, v0.x, axisR.y, -margin / 2, 2 * (margin / 2));
			drawDelta(g, v0.x, axisR.y, margin / 2, 2 * (margin / 2));
		}

		if (valueBounds.y < -Float.MIN_VALUE) {
			drawDelta(g, v0.x, axisR.y + axisR.height, -margin / 2, -2 * (margin / 2));
			drawDelta(g, v0.x, axisR.y + axisR.height, margin / 2, -2 * (margin / 2));
		}

		// Draw tick marks and labels on y axis
		g.setFont(axesFont);
		Rectangle2D.Float stringBounds;
		String tickString;

		// Top Limit
		float lastY = vs.getY((float) (valueBounds.y + valueBounds.height + 2 * graphYStep));

		// Walks from the top tick down. lastY starts two steps above the top, so the first label
		// always fits. A later label and its tick are drawn only if the label clears the last
		// drawn one.
		for (int i = (int) (valueBounds.height / graphYStep); i > -1; i--) {
			float y = vs.getY((float) (valueBounds.y + i * graphYStep));
			tickString = doubleToString(valueBounds.y + i * graphYStep, graphYMagnitude);
			stringBounds = (Rectangle2D.Float) axesFontMetrics.getStringBounds(tickString, g);

			if (y - stringBounds.height > lastY) {
				drawDelta(g, v0.x - tickWidth, y, 2 * tickWidth, 0);

				g.drawString(tickString, v0.x - 2 * tickWidth - stringBounds.width, y + stringBounds.height / 2);

				lastY = y;
			}
		}

		// Draw tick marks and labels on xaxis

		// Right Limit
		float lastX = vs.getX((float) (valueBounds.x + valueBounds.width + 2 * graphXStep));

		// Same thinning for x, walking right to left. A label is kept only if x plus its full
		// width stays left of the last drawn x.
		for (int i = (int) (valueBounds.width / graphXStep); i > -1; i--) {
			float x = vs.getX((float) (valueBounds.x + i * graphXStep));
			tickString = doubleToString(valueBounds.x + i * graphXStep, graphXMagnitude);
			stringBounds = (Rectangle2D.Float) axesFontMetrics.getStringBounds(tickString, g);

			if (x + stringBounds.width < lastX) {
				drawDelta(g, x, v0.y - tickWidth, 0, 2 * tickWidth);
				// Centres the label under its tick.
				g.drawString(tickString, x - stringBounds.width / 2, v0.y + tickWidth + stringBounds.height);
				lastX = x;
			}
		}

		if (xTitle != null) {
			g.setFont(axesTitleFont);
			g.drawString(xTitle, chartR.x + (chartR.width - xTitleR.width) / 2, r.y + r.height - margin);
		}

		if (yTitle != null) {
			// Same rotation as in Axes. The transform is restored afterwards.
			AffineTransform af = g.getTransform();
			g.rotate(Math.toRadians(-90));
			g.setFont(axesTitleFont);
			g.drawString(yTitle, -axisR.y - (axisR.height + yTitleR.width) / 2.0f, r.x - yTitleR.y);
			g.setTransform(af);
		}
	}
}
