package msh.lib.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal line in the foreground colour, drawn across the middle of the component; it sits
 * beside a section title.
 */
public class HorizSeparator extends JComponent {

	private static final long serialVersionUID = -4316602531846204736L;

	public HorizSeparator() {
		// With a 10 px height the line is drawn at y = 5. The width comes from the layout.
		setPreferredSize(new Dimension(10, 10));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The superclass paints the background first, for opaque use.
		super.paintComponent(g);
		g.setColor(getForeground());
		int y = getHeight() / 2;
		g.drawLine(0, y, getWidth(), y);
	}
}
