package msh.app.lib.iface;

import java.io.Serializable;

/**
 * An envelope participant: the sender (MAIL FROM) or a recipient (RCPT TO).
 */
public interface IParticipant extends Serializable {
}
