package msh.app.lib.iface;

import java.io.Serializable;

/**
 * The answer a milter handler gives the MTA; the reply codes matter only for the Custom type.
 */
public interface IMilterHandlerStatus extends Serializable {
	MilterHandlerStatusType getType();

	/**
	 * null for every type but Custom in MilterHandlerStatus.
	 */
	String getRCode();

	String getXCode();
}
