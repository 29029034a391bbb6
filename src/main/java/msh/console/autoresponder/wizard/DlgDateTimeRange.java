/*
 * A modal, fixed-size dialog for choosing a date-time range with two spinners, one for the start
 * and one for the end. The constructor builds the header, the OK/Cancel row and the spinner panel,
 * then presets the range to today's local midnight through the next midnight. OK and Cancel hand
 * their result to the base class through close(DialogResult). Callers can preset or read the two
 * values through the setters and getters, which work directly on the spinner values.
 */
package msh.console.autoresponder.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgDateTimeRange extends DlgBase
{

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Builds and shows the dialog on the event dispatch thread, where Swing components must be
		// created; any exception is only printed.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					DlgDateTimeRange frame = new DlgDateTimeRange();
					frame.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Backing spinners for the range; all four accessors read or write these directly.
	 */
	private JSpinner wndDateFrom;
	private JSpinner wndDateTo;

	/**
	 * Create the dialog.
	 */
	public DlgDateTimeRange()
	{
		setResizable(false);
		// A modal JDialog blocks the setVisible caller until the dialog is hidden, so the caller
		// can read the dates right after it returns.
		setModal(true);
		setTitle("Time Range");
		setBounds(100, 100, 295, 223);
		// Closing from the title bar disposes the window without going through close(...), so
		// neither button's result is passed on that path.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel panelTop = new JPanel();
		panelTop.setPreferredSize(new Dimension(10, 40));
		panelTop.setBackground(Color.WHITE);
		panelTop.setBorder(new MatteBorder(0, 0, 1, 0, SystemColor.inactiveCaptionBorder));
		getContentPane().add(panelTop, BorderLayout.NORTH);

		JLabel lblNewLabel = new JLabel(
				"<html><body>sample text sample text sample text sample text sample</body></html>");
		lblNewLabel.setAlignmentX(0.5f);
		lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
		GroupLayout gl_panelTop = new GroupLayout(panelTop);
		gl_panelTop.setHorizontalGroup(
				gl_panelTop.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelTop.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
						.addContainerGap())
			);
		gl_panelTop.setVerticalGroup(
				gl_panelTop.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, gl_panelTop.createSequentialGroup()
						.addGap(6)
						.addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
			);
		panelTop.setLayout(gl_panelTop);

		JPanel panelBottom = new JPanel();
		// A JPanel's default layout manager is a FlowLayout, so this cast holds; right alignment
		// pushes the buttons to the right edge.
		FlowLayout flowLayout = (FlowLayout) panelBottom.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		getContentPane().add(panelBottom, BorderLayout.SOUTH);

		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// The qualified this is needed inside the anonymous listener to reach the dialog's
				// close method.
				DlgDateTimeRange.this.close(DialogResult.OK);
			}
		});
		wndButtonOK.setPreferredSize(new Dimension(75, 23));
		wndButtonOK.setMinimumSize(new Dimension(75, 23));
		panelBottom.add(wndButtonOK);

		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DlgDateTimeRange.this.close(DialogResult.Cancel);
			}
		});
		wndButtonCancel.setMinimumSize(new Dimension(75, 23));
		wndButtonCancel.setPreferredSize(new Dimension(75, 23));
		panelBottom.add(wndButtonCancel);

		JPanel panelWest = new JPanel();
		getContentPane().add(panelWest, BorderLayout.WEST);

		JLabel lblFrom = new JLabel("From:");

		wndDateFrom = new JSpinner();
		// Null bounds leave the dates unlimited, and DAY_OF_YEAR is the model's step field, so
		// next and previous values are one day apart. The initial value is replaced at the end of
		// the constructor.
		wndDateFrom.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.DAY_OF_YEAR));
		// The pattern shows minutes but no seconds; the default values have seconds and
		// milliseconds zeroed, so nothing hidden differs from what is shown.
		wndDateFrom.setEditor(new JSpinner.DateEditor(wndDateFrom, "yyyy/MM/dd HH:mm"));

		JLabel lblTo = new JLabel("To:");

		wndDateTo = new JSpinner();
		wndDateTo.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.DAY_OF_YEAR));
		wndDateTo.setEditor(new JSpinner.DateEditor(wndDateTo, "yyyy/MM/dd HH:mm"));
		GroupLayout gl_panelWest = new GroupLayout(panelWest);
		gl_panelWest.setHorizontalGroup(
				gl_panelWest.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, gl_panelWest.createSequentialGroup()
						.addContainerGap(36, Short.MAX_VALUE)
						.addGroup(gl_panelWest.createParallelGroup(Alignment.LEADING)
							.addComponent(lblFrom)
							.addComponent(lblTo))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_panelWest.createParallelGroup(Alignment.LEADING, false)
							.addComponent(wndDateFrom)
							.addComponent(wndDateTo, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
						.addContainerGap())
			);
		gl_panelWest.setVerticalGroup(
				gl_panelWest.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelWest.createSequentialGroup()
						.addGap(29)
						.addGroup(gl_panelWest.createParallelGroup(Alignment.BASELINE)
							.addComponent(lblFrom)
							.addComponent(wndDateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_panelWest.createParallelGroup(Alignment.BASELINE)
							.addComponent(lblTo)
							.addComponent(wndDateTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(113, Short.MAX_VALUE))
			);
		panelWest.setLayout(gl_panelWest);

		// Truncates the current time to local midnight: at 14:37:12.500 on some day D, From
		// becomes D 00:00:00.000.
		Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.setTime(new Date());
		calendarFrom.set(Calendar.HOUR_OF_DAY, 0);
		calendarFrom.set(Calendar.MINUTE, 0);
		calendarFrom.set(Calendar.SECOND, 0);
		calendarFrom.set(Calendar.MILLISECOND, 0);

		setDateFrom(calendarFrom.getTime());
		// Calendar.add rolls over month and year ends, so To is always the following midnight,
		// including on the last day of a month or year.
		calendarFrom.add(Calendar.DATE, 1);
		setDateTo(calendarFrom.getTime());

	}

	public Date getDateFrom()
	{
		// The cast holds because a SpinnerDateModel only holds Date values.
		return (Date) wndDateFrom.getValue();
	}

	public void setDateFrom(Date date)
	{
		// SpinnerDateModel rejects null or non-Date values with IllegalArgumentException, so date
		// must not be null.
		wndDateFrom.setValue(date);
	}

	public Date getDateTo()
	{
		return (Date) wndDateTo.getValue();
	}

	public void setDateTo(Date date)
	{
		wndDateTo.setValue(date);
	}
}
