package pGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Creates a line graph, with optional 3D insets */
class Line extends Chart {

	/**
	 * Creates a Line graph using the given values, groups, paints, and inset.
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
	Line(double[][] values, String[] groups, Paint[] paints, boolean inset) {
		super(values, groups, paints, inset);
	}

	/* (non-Javadoc)
	 * @see pGraph.Chart#paint(java.awt.Graphics2D, java.awt.geom.Rectangle2D.Float)
	 */
	@Override
	public void paint(Graphics2D g, Rectangle2D.Float r) {
		// Same slot layout as Bar. start is the centre of the first group, so point j sits at the
		// centre of group j.
		float step = r.width / ((values.length + 2) * groupLength);
		float start = (values.length + 2) / 2.0f * step + r.x;
		float groupWidth = step * (values.length + 2);

		// Stops at the first series without values
		for (int i = 0; i < values.length && values[i].length > 0; i++) {
			g.setPaint(paints[i]);

			GeneralPath path = new GeneralPath();

			// lastP starts on the first point, so the j = 0 segment has zero length. Its face is
			// empty, and 0/0 makes the shading alpha 0.
			Point2D.Float lastP = new Point2D.Float(start, r.y + (float) ((max - values[i][0]) * r.height / range));
			path.moveTo(lastP.x, lastP.y);

			for (int j = 0; j < values[i].length; j++) {

				Point2D.Float p = new Point2D.Float(start + groupWidth * j, r.y + (float) ((max - values[i][j]) * r.height / range));

				path.lineTo(p.x, p.y);

				if (inset) {

					GeneralPath face = new GeneralPath();

					face.moveTo(lastP.x, lastP.y);
					face.lineTo(lastP.x + step / 2, lastP.y - step / 2);
					face.lineTo(p.x + step / 2, p.y - step / 2);
					face.lineTo(p.x, p.y);
					g.fill(face);

					// Shades each face by slope; shade lies in -128..128. A segment rising 45 degrees
					// on screen gives -90, so white at alpha 38. Falling 45 degrees gives 90,
					// black at alpha 90. A flat segment gives 0.
					int shade = (int) (128 * Math.sin(Math.atan((lastP.y - p.y) / (lastP.x - p.x))));

					g.setPaint((shade < 0) ? new Color(255, 255, 255, shade + 128) : new Color(0, 0, 0, shade));

					g.fill(face);

					g.setPaint(paints[i]);
				}

				// Markers are filled after the face so they sit on top. The line path is stroked
				// after all points.
				g.fill(new Ellipse2D.Float(p.x - crossWidth, p.y - crossWidth, 2 * crossWidth, 2 * crossWidth));

				lastP = p;
			}
			g.draw(path);
		}
	}
}
