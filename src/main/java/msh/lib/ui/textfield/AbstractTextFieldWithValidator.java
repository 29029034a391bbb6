/*
 * Text field base that revalidates its text on every document change. The subclass's valid()
 * result is stored, the background turns pink with the configured tooltip when invalid, and
 * registered listeners are then notified. paintComponent also draws an information icon while the
 * text is invalid and a tooltip is set.
 */
package msh.lib.ui.textfield;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class AbstractTextFieldWithValidator extends JTextField {
	
	private static final long serialVersionUID = -6333240664616929095L;
	
	private Image image;
	/**
	 * Starts true, so a new field shows as valid until its first document change.
	 */
	private boolean validated = true;
	private String tooltipWhenNotValid = null;
	private List<ITextFieldChangeEvent> eventListeners = new ArrayList<ITextFieldChangeEvent>();
	
	public interface ITextFieldChangeEvent extends EventListener { 
		public void update();
	}
	
	public AbstractTextFieldWithValidator() {		
		Toolkit t = Toolkit.getDefaultToolkit();
		image = t.getImage(AbstractTextFieldWithValidator.class.getResource("/resources/information.gif"));
		
		getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) { go(); }			
			public void insertUpdate(DocumentEvent e) { go(); }
			public void changedUpdate(DocumentEvent e) { go(); }
		});
	}
	
	/**
	 * Any exception from valid(), the colour update or a listener is swallowed, and no listener
	 * after that one is notified.
	 */
	private void go() {
		try {
			validated = valid();
			update();
			for(ITextFieldChangeEvent ev : eventListeners) {
				ev.update();
			}
		}
		catch(Exception ex) {
		}
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		try {
			if(!validated && tooltipWhenNotValid != null) {
				// The icon starts 1.2 icon widths in from the right: a 16-pixel icon in a 200-wide
				// field is drawn at x = 200 - 19.2, truncated to 180, and y centres it vertically.
				int x = (int) (getWidth() - image.getWidth(this) * 1.2f);
				int y = getHeight()/2 - image.getHeight(this)/2;
				g.drawImage(image, x, y, this);
			}
		}
		catch(Exception ex) {
		}
	}
	
	protected abstract boolean valid();
	private void update() {
		if(validated) {
			setBackground(UIManager.getColor("TextField.background"));
			setToolTipText(null);
		}
		else {
			setBackground(new Color(255, 150, 150));
			setToolTipText(tooltipWhenNotValid);
		}
	}
	
	public void setTooltipWhenNotValid(String tooltip) {
		tooltipWhenNotValid = tooltip;
	}
	
	public void addTextChangeListener(ITextFieldChangeEvent listener) {
		eventListeners.add(listener);
	}
	
	/**
	 * The text validation result; Swing's own isValid is left to layout.
	 */
	public boolean isValidated() {
		return validated;
	}
}
