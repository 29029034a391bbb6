package msh.app.lib.ui.panel.content.servers;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of servers, one selectable row at a time. It is not sortable, so a selected row index is
 * also the model's index.
 */
public class ServersTable extends JTable
{
	private static final long 				serialVersionUID = 5874214917365542035L;
	//===========================================================================================
	public ServersTable(ServersTableModel model)
	{
		super(model);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setShowGrid(false);
		// With no grid and no spacing, adjacent cells touch with no gap between them.
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowHeight(20);
		this.setFillsViewportHeight(true);
		this.getTableHeader().setReorderingAllowed(false);
		this.getColumnModel().getColumn(0).setPreferredWidth(180);
		DefaultTableCellRenderer centered = new DefaultTableCellRenderer();
		centered.setHorizontalAlignment(SwingConstants.CENTER);
		// Column 1 is the port, an Integer. JTable right-aligns numbers by default; this renderer
		// centres them instead.
		this.getColumnModel().getColumn(1).setCellRenderer(centered);
	}
}
