/*
 * Builds a wizard page that edits when an autoresponder is active: an optional date range, an
 * all-day switch or an hour-of-day range, and either no pattern or a daily pattern limited to
 * chosen weekdays. The constructor fills three sub-panels and arranges them in a GroupLayout. Each
 * checkbox or radio click runs updateControlsState, which enables each group of inputs according
 * to its own switch. getDateTimeRangeDesc copies every widget into a new DateTimeRangeDesc, and
 * setDateTimeRangeDesc writes one back and then re-syncs the enabled state.
 */
package msh.console.autoresponder.wizard;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import msh.app.lib.WeekDays;
import msh.shared.DateTimeRangeDesc;
import msh.shared.DateTimeRangeDesc.Pattern;

public class WizardPageTimeRange extends JPanel {
	private static final long serialVersionUID = -5572248103229023132L;
	/**
	 * Holds the No pattern and Daily pattern radios; one starts selected, so exactly one is
	 * selected at any time.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Each switch governs one group of inputs: the time-range checkbox controls the two date
	 * choosers, the all-day checkbox controls the two hour spinners, and the daily radio controls
	 * the seven weekday boxes.
	 */
	private JCheckBox wndCheckBoxTimeRange;
	private JDateChooser wndDateFrom;
	private JDateChooser wndDateTo;
	private JCheckBox wndCheckBoxAllDay;
	private JSpinner wndHourFrom;
	private JSpinner wndHourTo;
	private JRadioButton wndRadioNoPattern;
	private JRadioButton wndRadioDailyPattern;
	private JCheckBox wndCheckBoxSunday;
	private JCheckBox wndCheckBoxMonday;
	private JCheckBox wndCheckBoxTuesday;
	private JCheckBox wndCheckBoxWednesday;
	private JCheckBox wndCheckBoxThursday;
	private JCheckBox wndCheckBoxFriday;
	private JCheckBox wndCheckBoxSaturday;

	/**
	 * Create the panel.
	 */
	public WizardPageTimeRange() {
		setMinimumSize(new Dimension(250, 250));
		JLabel lblDescription = new JLabel("<html><table cellpadding=5><tr><td>Define global time range, daily pattern or all day active.</td></tr></table></html>");
		lblDescription.setForeground(Color.WHITE);
		lblDescription.setVerticalAlignment(SwingConstants.TOP);
		lblDescription.setPreferredSize(new Dimension(737, 35));
		lblDescription.setOpaque(true);
		lblDescription.setMinimumSize(new Dimension(97, 35));
		lblDescription.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaption));
		lblDescription.setBackground(Color.DARK_GRAY);

		// panel holds the all-day switch and the hour spinners, panel_1 holds the time-range
		// switch and the date choosers, and panel_2 holds the pattern radios and the weekday
		// boxes. The panels are placed in the layout first and filled further down.
		JPanel panel = new JPanel();

		JPanel panel_1 = new JPanel();

		JPanel panel_2 = new JPanel();
		GroupLayout groupLayout = new GroupLayout(this);
		// Below the banner, panel_1 (247 wide) and panel (156 wide) sit side by side 18 pixels
		// apart, with panel_2 (421 wide) underneath; all are indented 17 pixels.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblDescription, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(17)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 421, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(panel, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		// The side-by-side pair sits in a non-resizable group where panel is sized 0/0/max, so it
		// stretches to the group's height; panel_2 below is fixed at 132.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(panel, 0, 0, Short.MAX_VALUE)
						.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(134, Short.MAX_VALUE))
		);

		wndRadioNoPattern = new JRadioButton("No pattern");
		// No pattern starts selected, so a fresh page yields Pattern.NO and an empty weekday set.
		wndRadioNoPattern.setSelected(true);
		wndRadioNoPattern.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		});
		
		buttonGroup.add(wndRadioNoPattern);

		wndRadioDailyPattern = new JRadioButton("Daily pattern");
		wndRadioDailyPattern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		});
		buttonGroup.add(wndRadioDailyPattern);

		JPanel panel_3 = new JPanel();
		// The weekday boxes flow from the left and wrap inside panel_3, which the panel_2 layout
		// fixes at 61 pixels high.
		FlowLayout flowLayout = (FlowLayout) panel_3.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		GroupLayout gl_panel_2 = new GroupLayout(panel_2);
		gl_panel_2.setHorizontalGroup(
			gl_panel_2.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel_2.createSequentialGroup()
					.addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_2.createSequentialGroup()
							.addGap(32)
							.addComponent(panel_3, GroupLayout.PREFERRED_SIZE, 377, Short.MAX_VALUE))
						.addGroup(gl_panel_2.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
								.addComponent(wndRadioNoPattern)
								.addComponent(wndRadioDailyPattern))))
					.addContainerGap())
		);
		gl_panel_2.setVerticalGroup(
			gl_panel_2.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_2.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndRadioNoPattern)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioDailyPattern)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_3, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(80, Short.MAX_VALUE))
		);

		wndCheckBoxSunday = new JCheckBox("Sunday");
		panel_3.add(wndCheckBoxSunday);

		wndCheckBoxMonday = new JCheckBox("Monday");
		panel_3.add(wndCheckBoxMonday);

		wndCheckBoxTuesday = new JCheckBox("Tuesday");
		panel_3.add(wndCheckBoxTuesday);

		wndCheckBoxWednesday = new JCheckBox("Wednesday");
		panel_3.add(wndCheckBoxWednesday);

		wndCheckBoxThursday = new JCheckBox("Thursday");
		panel_3.add(wndCheckBoxThursday);

		wndCheckBoxFriday = new JCheckBox("Friday");
		panel_3.add(wndCheckBoxFriday);

		wndCheckBoxSaturday = new JCheckBox("Saturday");
		panel_3.add(wndCheckBoxSaturday);
		panel_2.setLayout(gl_panel_2);

		wndCheckBoxTimeRange = new JCheckBox("Enable time range");
		wndCheckBoxTimeRange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				updateControlsState();
			}
		});

		JLabel lblNewLabel = new JLabel("From:");

		wndDateFrom = new JDateChooser();

		JLabel lblTo = new JLabel("To:");

		wndDateTo = new JDateChooser();
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addComponent(wndCheckBoxTimeRange)
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGap(21)
							.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING)
								.addComponent(lblNewLabel)
								.addComponent(lblTo))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
								.addComponent(wndDateTo, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
								.addComponent(wndDateFrom, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndCheckBoxTimeRange)
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGap(12)
							.addComponent(lblNewLabel))
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGap(8)
							.addComponent(wndDateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGap(12)
					.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING)
						.addComponent(wndDateTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTo))
					.addContainerGap(17, Short.MAX_VALUE))
		);
		panel_1.setLayout(gl_panel_1);

		wndCheckBoxAllDay = new JCheckBox("All day");
		// All day starts checked, so the hour spinners start disabled.
		wndCheckBoxAllDay.setSelected(true);
		wndCheckBoxAllDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		});

		JLabel lblNewLabel_1 = new JLabel("From:");

		wndHourFrom = new JSpinner();
		// The spinner holds a full Date with no minimum or maximum, and the model's step field is
		// Calendar.HOUR. The HH:mm editor shows only the time of day, so the date part of the
		// value is kept but not shown.
		wndHourFrom.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.HOUR));
		wndHourFrom.setEditor(new JSpinner.DateEditor(wndHourFrom, "HH:mm"));

		JLabel lblNewLabel_2 = new JLabel("To:");

		wndHourTo = new JSpinner();
		// Has its own model and editor, so the two hour values change independently.
		wndHourTo.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.HOUR));
		wndHourTo.setEditor(new JSpinner.DateEditor(wndHourTo, "HH:mm"));
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addContainerGap()
							.addComponent(wndCheckBoxAllDay))
						.addGroup(Alignment.TRAILING, gl_panel.createSequentialGroup()
							.addGap(29)
							.addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
								.addComponent(lblNewLabel_1)
								.addComponent(lblNewLabel_2))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
								.addComponent(wndHourTo, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
								.addComponent(wndHourFrom, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndCheckBoxAllDay)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel_1)
						.addComponent(wndHourFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(8)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndHourTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblNewLabel_2))
					.addContainerGap(19, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);
		setLayout(groupLayout);

		// Matches the enabled state to the defaults: date choosers off (range unchecked), hour
		// spinners off (all day checked) and weekday boxes off (No pattern).
		updateControlsState();
	}

	/**
	 * Runs after construction, after setDateTimeRangeDesc and from every switch's listener. It
	 * changes only enabled state and never values, so disabled widgets keep what they hold.
	 */
	private void updateControlsState() {
		try {
			// The three switches act independently. For example, checking Enable time range while
			// No pattern stays selected enables both date choosers but leaves the weekday boxes
			// disabled.
			boolean enableTimeRange = wndCheckBoxTimeRange.isSelected(), enableAllDay = wndCheckBoxAllDay.isSelected(), dailyRecur = wndRadioDailyPattern
					.isSelected();

			wndDateFrom.setEnabled(enableTimeRange);
			wndDateTo.setEnabled(enableTimeRange);

			wndHourFrom.setEnabled(!enableAllDay);
			wndHourTo.setEnabled(!enableAllDay);

			wndCheckBoxFriday.setEnabled(dailyRecur);
			wndCheckBoxMonday.setEnabled(dailyRecur);
			wndCheckBoxSaturday.setEnabled(dailyRecur);
			wndCheckBoxSunday.setEnabled(dailyRecur);
			wndCheckBoxThursday.setEnabled(dailyRecur);
			wndCheckBoxTuesday.setEnabled(dailyRecur);
			wndCheckBoxWednesday.setEnabled(dailyRecur);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a new description on each call. Dates and hours are copied whether or not the range
	 * or all-day switches are set, so disabled widgets still contribute their values.
	 */
	public DateTimeRangeDesc getDateTimeRangeDesc() {
		DateTimeRangeDesc desc = new DateTimeRangeDesc();

		desc.setAllDay(wndCheckBoxAllDay.isSelected());
		desc.setDateFrom(wndDateFrom.getDate());
		desc.setDateTo(wndDateTo.getDate());
		// The cast holds because both spinners use a SpinnerDateModel.
		desc.setHourFrom((Date) wndHourFrom.getValue());
		desc.setHourTo((Date) wndHourTo.getValue());
		// Anything other than No pattern maps to DAILY; because the group always has one radio
		// selected, that is the daily radio.
		desc.setPattern(wndRadioNoPattern.isSelected() ? Pattern.NO : Pattern.DAILY);
		desc.setTimeRangeEnable(wndCheckBoxTimeRange.isSelected());

		EnumSet<WeekDays> weekDays = EnumSet.noneOf(WeekDays.class);

		// With Daily pattern selected and Monday and Friday checked, the set is {MONDAY, FRIDAY}.
		// With No pattern selected, the set stays empty even if some boxes are still checked from
		// earlier.
		if (wndRadioDailyPattern.isSelected()) { // when no daily recur flag just empty set
			if (wndCheckBoxFriday.isSelected())
				weekDays.add(WeekDays.FRIDAY);
			if (wndCheckBoxMonday.isSelected())
				weekDays.add(WeekDays.MONDAY);
			if (wndCheckBoxSaturday.isSelected())
				weekDays.add(WeekDays.SATURDAY);
			if (wndCheckBoxSunday.isSelected())
				weekDays.add(WeekDays.SUNDAY);
			if (wndCheckBoxThursday.isSelected())
				weekDays.add(WeekDays.THURSDAY);
			if (wndCheckBoxTuesday.isSelected())
				weekDays.add(WeekDays.TUESDAY);
			if (wndCheckBoxWednesday.isSelected())
				weekDays.add(WeekDays.WEDNESDAY);
		}

		desc.setWeekDays(weekDays);

		return desc;
	}

	/**
	 * Expects a non-null description whose weekday set is non-null. Setting selections and values
	 * from code does not fire the ActionListeners, so updateControlsState runs at the end.
	 */
	public void setDateTimeRangeDesc(DateTimeRangeDesc desc) {
		wndCheckBoxTimeRange.setSelected(desc.isTimeRangeEnabled());
		wndDateFrom.setDate(desc.getDateFrom());
		wndDateTo.setDate(desc.getDateTo());
		wndHourFrom.setValue(desc.getHourFrom());
		wndHourTo.setValue(desc.getHourTo());
		wndCheckBoxAllDay.setSelected(desc.isAllDay());
		// Each case selects one radio and clears the other to mirror the stored pattern.
		switch (desc.getPattern()) {
		case NO:
			wndRadioNoPattern.setSelected(true);
			wndRadioDailyPattern.setSelected(false);
			break;
		case DAILY:
			wndRadioNoPattern.setSelected(false);
			wndRadioDailyPattern.setSelected(true);
			break;
		}
		// Every weekday box is set from the stored set whatever the pattern. Under No pattern the
		// boxes can therefore show as checked but disabled, and getDateTimeRangeDesc then ignores
		// them.
		EnumSet<WeekDays> weekDays = desc.getWeekDays();
		wndCheckBoxFriday.setSelected(weekDays.contains(WeekDays.FRIDAY));
		wndCheckBoxMonday.setSelected(weekDays.contains(WeekDays.MONDAY));
		wndCheckBoxSaturday.setSelected(weekDays.contains(WeekDays.SATURDAY));
		wndCheckBoxSunday.setSelected(weekDays.contains(WeekDays.SUNDAY));
		wndCheckBoxThursday.setSelected(weekDays.contains(WeekDays.THURSDAY));
		wndCheckBoxTuesday.setSelected(weekDays.contains(WeekDays.TUESDAY));
		wndCheckBoxWednesday.setSelected(weekDays.contains(WeekDays.WEDNESDAY));

		updateControlsState();
	}
}
