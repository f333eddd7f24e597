/*
 * Draws one pie per group, laid out in a near-square grid, with each series contributing one slice
 * to every pie. A slice's angle is values[i][group] over totals[group], scaled to 360 degrees.
 * When inset is set, each pie is flattened and a rim of depth pixels is drawn below it. When
 * percentFont is set, each slice wider than one degree gets a percentage label on a leader line.
 * rotate maps an angle onto an ellipse edge and places both ends of each leader line and each
 * label.
 */
package pGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class Pie extends Chart {
    private Font percentFont;
    private Font groupFont;

    public Pie(Font groupFont, Font percentFont, double[][] values, String[] groups, Paint[] paints, boolean inset) {
        super(values, groups, paints, inset);
        this.percentFont = percentFont;
        this.groupFont = groupFont;
    }

    /**
     * Returns the point on the ellipse inscribed in bounds, at angle degrees counter-clockwise
     * from three o'clock; sine is negated because screen y grows downward. Angles past 180 are
     * moved down by depth to sit on the rim. For example, bounds (0, 0, 100, 50) at 90 degrees
     * give (50, 0), and at 270 degrees with depth 10 they give (50, 60).
     */
    public Point2D.Float rotate(float depth, float angle, Rectangle2D.Float bounds) {
        double radians = Math.toRadians(angle);
        return new Point2D.Float((float) (Math.cos(radians) * bounds.width / 2 + bounds.x + (bounds.width / 2f)),
                (float) (-Math.sin(radians) * bounds.height / 2 + bounds.y + (bounds.height / 2f) + (angle > 180 ? depth : 0)));
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle2D.Float plot) {
        // Grid shape: 5 groups give cols = ceil(sqrt 5) = 3 and rows = ceil(5 / 3) = 2.
        int cols = (int) Math.ceil(Math.sqrt(groupLength));
        int rows = (int) Math.ceil((float) groupLength / cols);
        // The heading height is measured on a fixed sample string, so every cell reserves the same
        // space whatever its group name.
        Rectangle2D.Float groupBounds = (Rectangle2D.Float) g2d.getFontMetrics(groupFont).getStringBounds("100.0%", g2d);

        for (int group = 0; group < groupLength; group++) {
            // Each cell is (plot.width - (cols - 1) * margin) / cols wide, placed at a stride of
            // (plot.width + margin) / cols. That stride equals cell width plus margin, so
            // neighbouring cells are separated by exactly one margin.
            Rectangle2D.Float outer = new Rectangle2D.Float(plot.x + (plot.width + margin) / cols * (group % cols),
                    plot.y + (plot.height + margin) / rows * (group / cols),
                    (plot.width - (cols - 1) * margin) / cols,
                    (plot.height - (rows - 1) * margin) / rows);
            // There may be fewer names than groupLength; unnamed cells skip the heading and keep
            // its space.
            if (group < groups.length) {
                g2d.setFont(groupFont);
                g2d.setPaint(Color.black);
                g2d.drawString(groups[group], outer.x, outer.y - groupBounds.y);
                outer.y += groupBounds.height + margin;
                outer.height -= groupBounds.height + margin;
            }

            FontMetrics fm = null;
            Rectangle2D.Float percentBounds = null;
            // With labels on, the pie shrinks on every side by 7.5 plus the size of the sample
            // "99.9%", leaving room for labels outside the ellipse.
            if (percentFont != null) {
                fm = g2d.getFontMetrics(percentFont);
                percentBounds = (Rectangle2D.Float) fm.getStringBounds("99.9%", g2d);
                outer.setRect(outer.x + 7.5 + percentBounds.width, outer.y + 7.5 + percentBounds.height,
                        outer.width - (2 * (7.5 + percentBounds.width)),
                        outer.height - (2 * (7.5 + percentBounds.height)));
                g2d.setFont(percentFont);
            }

            // inner is the top face of the pie and depth is the rim thickness. line is an ellipse
            // one margin outside the top face, where the leader lines end.
            float depth = inset ? outer.height * (1 - ratio3D) / cols : 0;
            Rectangle2D.Float inner = new Rectangle2D.Float(outer.x, outer.y,
                    outer.width, outer.height - depth);
            Rectangle2D.Float line = new Rectangle2D.Float(outer.x - margin, outer.y - margin,
                    outer.width + 2 * margin, outer.height - depth + 2 * margin);

            // runningTotal makes each slice start where the previous one ended. A series with no
            // value for this group adds no slice.
            double runningTotal = 0;
            for (int i = 0; i < values.length; i++) {
                if (group < values[i].length) {
                    float start = (float) (runningTotal * 360d / totals[group]);
                    float amount = (float) (values[i][group] * 360d / totals[group]);
                    runningTotal += values[i][group];

                    g2d.setPaint(paints[i]);
                    g2d.fill(new Arc2D.Float(inner, start, amount, Arc2D.PIE));
                    // Arc angles run counter-clockwise from three o'clock, so anything past 180
                    // degrees is on the lower, visible half. The side band starts at max(180,
                    // start) and is closed by the same arc shifted down by depth and traced
                    // backwards. For example, start 150 and amount 90 give a band from 180 to 240
                    // degrees. Without inset, depth is 0 and the band has no area.
                    if (start + amount > 180) { // fill in the side of the slice's lower half
                        float start2 = Math.max(180, start);
                        float amount2 = amount - start2 + start;
                        GeneralPath slice = new GeneralPath(new Arc2D.Float(inner, start2, amount2, Arc2D.OPEN));
                        slice.append(new Arc2D.Float(outer.x, outer.y + depth, outer.width, outer.height - depth,
                                start2 + amount2, -amount2, Arc2D.OPEN), true);
                        g2d.fill(slice);
                    }
                    if (percentFont != null && amount > 1) {
                        g2d.setPaint(Color.black);
                        // Rounded to one decimal: a value of 1 out of a total of 3 gives
                        // round(333.3) / 10, which is "33.3%".
                        String label = (Math.round(values[i][group] / totals[group] * 1000d) / 10f) + "%";
                        float labelWidth = ((Rectangle2D.Float) fm.getStringBounds(label, g2d)).width;
                        float middle = start + (amount / 2);
                        // The label ellipse is the line ellipse enlarged by half the label's width
                        // plus margin on each side, horizontally and vertically, so the label
                        // centre lies beyond the end of the leader line.
                        Rectangle2D.Float labelOval = new Rectangle2D.Float(line.x - (labelWidth + margin) / 2,
                                line.y - (percentBounds.height + margin) / 2,
                                line.width + labelWidth + margin, line.height + percentBounds.height + margin);
                        g2d.draw(new Line2D.Float(rotate(depth, middle, inner), rotate(depth, middle, line)));
                        Point2D.Float point = rotate(depth, middle, labelOval);
                        // Subtracting half the negative ascent moves the baseline down so the text
                        // is roughly centred on the point.
                        g2d.drawString(label, point.x - labelWidth / 2, point.y - percentBounds.y / 2);
                    }
                }
            }
            // Semi-transparent black over the whole lower rim darkens the side bands of all slices
            // at once, so the rim reads as a shadowed edge. It is drawn after every slice so it
            // lies on top.
            g2d.setPaint(new Color(0, 0, 0, 128));
            GeneralPath shadow = new GeneralPath(new Arc2D.Float(outer.x, outer.y, outer.width, outer.height - depth,
                    180, 180, Arc2D.OPEN));
            shadow.append(new Arc2D.Float(outer.x, outer.y + depth, outer.width, outer.height - depth,
                    0, -180, Arc2D.OPEN), true);
            g2d.fill(shadow);
        }
    }
}
