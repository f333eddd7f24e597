/*
 * Linearly maps user-space points, lines and rectangles into a window rectangle, converting each
 * corner through getX and getY.
 */
package pGraph;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class VirtualSpace {
	Rectangle2D.Float window;
	Rectangle2D.Float user;

	boolean invert = true;

	public VirtualSpace(Rectangle2D.Float window, Rectangle2D.Float user) {
		this.user = user;
		this.window = window;
	}

	Point2D.Float getPoint(Point2D.Float p) {
		return getPoint(p.x, p.y);
	}

	Point2D.Float getPoint(float x, float y) {
		return new Point2D.Float(getX(x), getY(y));
	}

	Line2D.Float getLine(Line2D.Float line) {
		return new Line2D.Float(getX(line.x1), getY(line.y1), getX(line.x2),
				getY(line.y2));
	}

	Rectangle2D.Float getRect(Rectangle2D.Float rect) {
		Point2D.Float leftTop = getPoint(new Point2D.Float(rect.x, rect.y));
		Point2D.Float rightBottom = getPoint(new Point2D.Float(rect.x
				+ rect.width, rect.y + rect.height));

		return new Rectangle2D.Float(leftTop.x, leftTop.y, rightBottom.x
				- leftTop.x, rightBottom.y - leftTop.y);
	}

	/**
	 * Scales the offset from user.x by window.width / user.width, e.g. user x 0 width 10 and
	 * window x 100 width 200 map 5 to 200.
	 */
	float getX(float x) {
		return (x - user.x) * window.width / user.width + window.x;
	}

	// Maps a user y to window space with the vertical axis flipped
	float getY(float y) {
		// With user y 0, height 10 and window y 0, height 100, y 0 lands at 100 and y 10 at 0.
		return (1 - (y - user.y) / user.height) * window.height + window.y;
	}

}
