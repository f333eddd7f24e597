package pGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a bar chart, with optional 3D insets
 */
class Bar extends Chart {

	/**
	 * Creates a Bar chart using the given values, groups, paints, and inset.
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
	Bar(double[][] values, String[] groups, Paint[] paints, boolean inset) {
		super(values, groups, paints, inset);
	}

	/* (non-Javadoc)
	 * @see pGraph.Chart#paint(java.awt.Graphics2D, java.awt.geom.Rectangle2D.Float)
	 */
	@Override
	public void paint(Graphics2D g, Rectangle2D.Float r) {
		// Each group holds one slot per series plus two spacer slots, the same layout Axes uses.
		float step = r.width / ((valuesLength + 2) * groupLength);

		for (int i = 0; i < values.length; i++)
			for (int ii = 0; ii < values[i].length; ii++) {
				g.setPaint(paints[i]);

				// Series i of group ii sits in slot ii*(values.length+2)+i+1, leaving an empty
				// slot on each side of a group. With 3 series, series 0 of group 1 is slot 6. The
				// top is at max(0, value), so negative bars hang down from the zero line.
				Point2D.Float p = new Point2D.Float(r.x + (i + ii * 
					(values.length + 2) + 1) * step, r.y
					+ (float) ((max - Math.max(0, values[i][ii])) * r.height / range));

				g.fill(new Rectangle2D.Float(p.x, p.y, step, (float) (Math.abs(values[i][ii]) * r.height / range)));

				// The top face and right side, each half a step deep, are filled in the series
				// paint and then overlaid. The top is lightened with half-transparent white and
				// the side darkened with half-transparent black. The paint is reset for each bar.
				if (inset) {
					GeneralPath path = new GeneralPath();

					path.moveTo(p.x, p.y);
					path.lineTo(p.x + step / 2,
					p.y - step / 2);
					path.lineTo(p.x + 3 * step / 2, p.y - step / 2);
					path.lineTo(p.x + step, p.y);
					g.fill(path);

					GeneralPath side = new GeneralPath();
					side.moveTo(p.x + step, p.y);
					side.lineTo(p.x + 3 * step / 2, p.y - step / 2);
					side.lineTo(p.x + 3 * step / 2, p.y - step / 2
					+ (float) (Math.abs(values[i][ii]) * r.height / range));
					side.lineTo(p.x + step, p.y
					+ (float) (Math.abs(values[i][ii]) * r.height / range));
					g.fill(side);

					g.setPaint(new Color(255, 255, 255, 128));
					g.fill(path);
					
					g.setPaint(new Color(0, 0, 0, 128));
					g.fill(side);
				}
			}
	}
}
