package msh.app.lib.license.iface;

import java.io.Serializable;

/**
 * A server's licence, as sent by RMI; toString describes it for the user.
 */
public interface ILicense extends Serializable {
}
