/*
 * Lets the user make two independent go-or-stop choices using two pairs of radio buttons.
 * getNextRule turns the two go buttons' selection states into a new NextActionDesc. setNextRule
 * does the reverse by selecting one button in each pair. The constructor ends by applying a
 * default NextActionDesc, so both pairs start with one button selected.
 */
package msh.app.lib.ui.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import msh.app.lib.action.desc.NextActionDesc;

/**
 * Wizard page choosing what happens after a rule: for the rule applied and for the rule not
 * applied, go on to the next rule or stop processing more rules.
 */
public class WizardPageNext extends JPanel {
	private static final long serialVersionUID = -1958400516233476811L;

	/**
	 * Each ButtonGroup keeps one button of its pair selected. Using separate groups keeps the
	 * applied and not-applied choices independent of each other.
	 */
	private final ButtonGroup groupApplied = new ButtonGroup();
	private final ButtonGroup groupNotApplied = new ButtonGroup();
	private JRadioButton wndRadioAppliedGo;
	private JRadioButton wndRadioAppliedStop;
	private JRadioButton wndRadioNotAppliedGo;
	private JRadioButton wndRadioNotAppliedStop;

	public WizardPageNext() {
		setMinimumSize(new Dimension(250, 250));

		// The HTML table with cellpadding gives the text a margin and lets it wrap inside the
		// label.
		JLabel lblDescription = new JLabel("<html><table cellpadding=5><tr><td>"
				+ "Define what happens after this rule: go to the next rule or stop processing more rules.</td></tr></table></html>");
		lblDescription.setForeground(Color.WHITE);
		lblDescription.setVerticalAlignment(SwingConstants.TOP);
		// A JLabel is transparent by default; it must be opaque for the dark background to be
		// painted.
		lblDescription.setOpaque(true);
		lblDescription.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
		lblDescription.setBackground(Color.DARK_GRAY);

		wndRadioAppliedGo = new JRadioButton("Go to the next rule");
		// The four mnemonics g, s, n and p all differ, so each button has its own keyboard
		// shortcut.
		wndRadioAppliedGo.setMnemonic('g');
		wndRadioAppliedStop = new JRadioButton("Stop processing more rules");
		wndRadioAppliedStop.setMnemonic('s');
		groupApplied.add(wndRadioAppliedGo);
		groupApplied.add(wndRadioAppliedStop);
		JPanel panelApplied = createGroupPanel("If the rule is applied", wndRadioAppliedGo, wndRadioAppliedStop);

		wndRadioNotAppliedGo = new JRadioButton("Go to the next rule");
		wndRadioNotAppliedGo.setMnemonic('n');
		wndRadioNotAppliedStop = new JRadioButton("Stop processing more rules");
		wndRadioNotAppliedStop.setMnemonic('p');
		groupNotApplied.add(wndRadioNotAppliedGo);
		groupNotApplied.add(wndRadioNotAppliedStop);
		JPanel panelNotApplied = createGroupPanel("If the rule is not applied", wndRadioNotAppliedGo, wndRadioNotAppliedStop);

		// Horizontally, the description spans the full width. The two group panels sit between
		// container gaps with a minimum width of 1, so they can shrink with the page.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblDescription, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(panelApplied, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addComponent(panelNotApplied, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically, the description is fixed at 50 pixels and the groups keep their preferred
		// heights. The trailing gap takes any extra height, so the content stays at the top.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(panelApplied, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(12)
					.addComponent(panelNotApplied, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

		// The starting choice is whatever the no-argument NextActionDesc reports.
		setNextRule(new NextActionDesc());
	}

	private static JPanel createGroupPanel(String title, JRadioButton go, JRadioButton stop) {
		// One column and two rows with a 2 pixel vertical gap stack the go button above the stop
		// button.
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 2));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(go);
		panel.add(stop);
		return panel;
	}

	public NextActionDesc getNextRule() {
		// Only the go buttons are read. Because each group always has one selection after the
		// constructor, an unselected go button means stop, which gives false.
		return new NextActionDesc(wndRadioAppliedGo.isSelected(), wndRadioNotAppliedGo.isSelected());
	}

	/**
	 * Selects one button of each pair, so either value replaces the current choice.
	 */
	public void setNextRule(NextActionDesc nextRule) {
		(nextRule.isIfApplied() ? wndRadioAppliedGo : wndRadioAppliedStop).setSelected(true);
		(nextRule.isIfNotApplied() ? wndRadioNotAppliedGo : wndRadioNotAppliedStop).setSelected(true);
	}
}
