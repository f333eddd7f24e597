package pGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a set of axes around a given chart.
 */
class Axes extends Chart {
	/**
	 * The y axis strip is twice this wide, and the same value sets the height of the x axis strip.
	 */
	private final int tickWidth = 2;
	
	/**
	 * Power of ten of the largest absolute chart value, truncated toward zero. When negative, it
	 * is also the number of decimals shown in tick labels.
	 */
	private int graphMagnitude;

	/** The chart */
	private Chart chart;

	/** The axes title font */
	private Font axesTitleFont;

	/** The axes font */
	private Font axesFont;

	/** The maximum for the graph */
	private double graphMax;

	/** The minimum for the graph */
	private double graphMin;

	/** The range of the graph (i.e. max - min) */
	private double graphRange;

	/** The multiplier for the step function in the graph */
	private double graphStep;

	private String xTitle;

	private String yTitle;

	/**
	 * Shows -graphMagnitude decimals when graphMagnitude is negative, otherwise only the integer
	 * part. With -2, 3.05 gives fraction digits 5, padded to "05", so "3.05", and -1.5 gives
	 * "-1.50". The digits are those of the absolute value; the minus sign is kept unless the value
	 * reads as zero.
	 */
	protected String doubleToString(double value) {
		if (graphMagnitude < 0) {
			double abs = Math.abs(value);
			String dec = Integer.toString((int) ((abs - (int) abs) * Math.pow(10, -graphMagnitude) + .5));
			while (dec.length() < -graphMagnitude)
				dec = "0" + dec;

			return (value <= -.5 * Math.pow(10, graphMagnitude) ? "-" : "") + Integer.toString((int) abs) + "." + dec;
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
	public Axes(Font axesTitleFont, Font axesFont, String x, String y, Chart chart) {
		super();

		this.axesTitleFont = axesTitleFont;
		this.axesFont = axesFont;
		this.chart = chart;
		xTitle = x;
		yTitle = y;

		// Rounds the axis outward to whole steps. For max 347 and min 0: log10 347 = 2.54,
		// magnitude 2, step 100, graphMax 400, graphMin 0. For max 0.05, truncation gives
		// magnitude -1 and step 0.1.
		graphMagnitude = (int) (Math.log(Math.max(Math.abs(chart.max), Math.abs(chart.min))) / Math.log(10));
		graphStep = Math.pow(10, graphMagnitude);
		graphMax = Math.ceil(chart.max / graphStep) * graphStep;
		graphMin = Math.floor(chart.min / graphStep) * graphStep;
		graphRange = graphMax - graphMin;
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
		// Measures the longer of the max and min labels to size the left label column.
		Rectangle2D.Float axesBounds = (Rectangle2D.Float) axesFontMetrics
			.getStringBounds(doubleToString(doubleToString(graphMax).length() > doubleToString(graphMin)
				.length() ? graphMax : graphMin), g);

		Rectangle2D.Float axisR = new Rectangle2D.Float(r.x + axesBounds.width + margin / 2, r.y, 2 * tickWidth, r.height);

		// If axis titles are set, adjust graph area size
		if (yTitle != null) {
			yTitleR = (Rectangle2D.Float) g.getFontMetrics(axesTitleFont).getStringBounds(yTitle, g);
			// The y title is drawn rotated, so its string height is the horizontal space it takes.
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

		// margin / 2 is integer division, 2 pixels. A negative min keeps 12 pixels rather than 6
		// at the bottom for the lower arrowhead.
		Rectangle2D.Float chartR = new Rectangle2D.Float(axisR.x + margin / 2, axisR.y + 3 * (margin / 2),
			r.width - axisR.x - 3 * (margin / 2), axisR.height - (chart.min < 0 ? 6 : 3) * (margin / 2));

		// One slot per bar plus two spacer slots per group, as in Bar.paint, so bars line up with
		// group ticks. 3 series in 4 groups give 20 slots.
		float step = chartR.width / ((chart.valuesLength + 2) * chart.groupLength);

		// If inset is indicated, adjust chart to fit a spacer
		if (chart.inset) {
			// Room for the 3D top face, which Bar draws half a step above each bar.
			chartR.y += step / 2;
			chartR.height -= step / 2;
		}

		// The chart covers only its own min..max, placed so its scale matches graphMin..graphMax
		// on the axis.
		Rectangle2D.Float graphR = new Rectangle2D.Float(chartR.x, (float) (chartR.y + (graphMax - chart.max) * chartR
			.height / graphRange), chartR.width, (float) (chartR.height * chart.range / graphRange));

		// Centres the x axis strip on the pixel row of value 0.
		Rectangle2D.Float axisXR = new Rectangle2D.Float(axisR.x + margin / 2, graphR.y + (float) (chart.max * graphR.height / chart.range) - margin / 2, r.width - axisR.x, axisR.width);

		chart.paint(g, graphR);

		// Draw axes
		g.setFont(axesFont);
		g.setPaint(Color.black);

		drawDelta(g, axisR.x + axisR.width / 2.0f, axisR.y, 0, axisR.height);
		drawDelta(g, axisR.x + axisR.width / 2.0f, axisR.y, -axisR.width / 2.0f, axisR.width);
		drawDelta(g, axisR.x + axisR.width / 2.0f, axisR.y, axisR.width / 2.0f, axisR.width);

		if (chart.min < 0) {
			drawDelta(g, axisR.x + axisR.width / 2.0f, axisR.y + axisR.height, -axisR.width / 2.0f, -axisR.width);
			drawDelta(g, axisR.x + axisR.width / 2.0f, axisR.y + axisR.height, axisR.width / 2.0f, -axisR.width);
		}

		// Draw tick marks and labels on y axis
		float graphTickSize = (float) ((chartR.height / graphRange) * graphStep);
		String tickString;
		// Labels every numTicks-th step so labels do not overlap. A 12 pixel label over 5 pixel
		// steps labels every 3rd. Step 0, at graphMax, is always labelled.
		int numTicks = (int) Math.ceil(axesBounds.height / graphTickSize);

		if (numTicks != 0)
			for (int i = (int) (graphRange / graphStep); i > -1; i--) {
				if ((i % numTicks) == 0) {
					drawDelta(g, axisR.x, chartR.y + graphTickSize * i, axisR.width, 0);

					tickString = doubleToString(graphMax - i * graphStep);
					// axesBounds.y is the negative ascent, so subtracting half of it centres the
					// text on the tick.
					g.drawString(tickString, axisXR.x - margin - ((Rectangle2D.Float) axesFontMetrics
						.getStringBounds(tickString, g)).width, chartR.y + graphTickSize * i - axesBounds.y / 2.0f);
				}
			}

		// Draw tick marks and labels on xaxis
		drawDelta(g, axisXR.x, axisXR.y + axisXR.height / 2, axisXR.width, 0);
		drawDelta(g, axisXR.x + axisXR.width, axisXR.y + axisXR.height / 2, -axisXR.height, -axisXR.height / 2);
		drawDelta(g, axisXR.x + axisXR.width, axisXR.y + axisXR.height / 2, -axisXR.height, axisXR.height / 2);

		float start = (chart.valuesLength + 2) / 2.0f * step + chartR.x;
		float groupWidth = step * (chart.valuesLength + 2);
		Rectangle2D.Float groupBounds;

		for (int i = 0; i < chart.groups.length; i++) {
			if (chart.groups[i].length() > 0) {
				drawDelta(g, start + i * groupWidth, axisXR.y, 0, axisXR.height);
				groupBounds = (Rectangle2D.Float) axesFontMetrics.getStringBounds(chart.groups[i], g);

				g.drawString(chart.groups[i], start + i * groupWidth - groupBounds.width / 2, axisXR.y + axisXR.height - groupBounds.y);
			}
		}

		if (xTitle != null) {
			g.setFont(axesTitleFont);
			g.drawString(xTitle, chartR.x + (chartR.width - xTitleR.width) / 2, r.y + r.height - margin);
		}

		if (yTitle != null) {
			// After rotating by -90 degrees, (u, v) lands on screen at (v, -u), which centres the
			// title along the y axis. The saved transform is restored so later drawing is not
			// rotated.
			AffineTransform af = g.getTransform();
			g.rotate(Math.toRadians(-90));
			g.setFont(axesTitleFont);
			g.drawString(yTitle, -axisR.y - (axisR.height + yTitleR.width) / 2.0f, r.x - yTitleR.y);
			g.setTransform(af);
		}
	}
}
