package pGraph;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/** Represents a set of data */
abstract class Chart {
	/** A paint set */
	protected Paint[] paints;

	/** A two dimensional array of values */
	protected double[][] values;

	/** A totals of each column of the values set */
	protected double[] totals;

	/** The max value from the values set */
	public double max;

	/** The min value from the values set */
	public double min;

	/** The range of values from the values set */
	public double range;

	/** Specifies whether the chart is drawn with a pseudo 3D inset */
	public boolean inset;

	/** The number of value series defined in the chart */
	protected int valuesLength;

	/** The largest number of values in a series */
	protected int groupLength;
	
	/** The group labels */
	public String[] groups;

	/** This defines the pixel margin for each side of the axes */
	protected static final int margin = 5;

	/** This is the ratio between the innerSquare and outerSquare when creating a 3D effect */
	protected static final float ratio3D = .9f;

	/** The radius in pixels of the marker used to display the data points */
	protected static final float crossWidth = 2.5f;

	/**
	 * Initiates the Chart.
	 * 
	 * @param values
	 *           double [][] chart values
	 * @param groups
	 *           String [] labels for groups of data
	 * @param paints
	 *           Paint [] painting instructions for each column in the chart
	 * @param inset
	 *           If true, creates a pseudo 3D effect on the graph
	 */
	public Chart(double[][] values, String[] groups, Paint[] paints, boolean inset) {
		init(values, groups, paints, inset);
	}

	/**
	 * Initializes the value, groups, paints, and inset. It also creates totals, max, min, length, and
	 * range.
	 * 
	 * @param values
	 *           double [][] of values
	 * @param groups
	 *           String [] group labels
	 * @param paints
	 *           Paint [] paint set
	 * @param inset
	 *           boolean flag to set if the chart is inset or not
	 */
	public void init(double[][] values, String[] groups, Paint[] paints, boolean inset) {
		// May be called again with new data, because every derived field is reset and recomputed
		// here.
		this.inset = inset;
		this.groups = groups;
		this.paints = paints;
		this.values = values;

		groupLength = 0;
		// Starting at 0 keeps zero inside min..max, so bars and the x axis can use a zero line.
		// Values 3 to 7 give min 0, max 7 and range 7.
		max = min = 0;

		// One total per position of the longest series; totals[ii] sums position ii over all series.
		totals = new double[Arrays.stream(values).mapToInt(v -> v.length).max().orElse(0)];
		Arrays.fill(totals, 0);

		for (int i = 0; i < values.length; i++) {
			// groupLength is the longest series, so shorter series leave later groups empty.
			groupLength = Math.max(groupLength, values[i].length);
			for (int ii = 0; ii < values[i].length; ii++) {
				totals[ii] += values[i][ii];
				max = Math.max(max, values[i][ii]);
				min = Math.min(min, values[i][ii]);
			}
		}

		// range is 0 when there are no values or all values are zero.
		range = max - min;
		// valuesLength counts series, while groupLength counts groups.
		valuesLength = values.length;
	}

	/** Just creates a new Chart */
	public Chart() {
	}

	/**
	 * Paints the chart into the given rectangle; each subclass defines how.
	 * 
	 * @param g
	 * @param r
	 */
	public abstract void paint(Graphics2D g, Rectangle2D.Float r);
}
