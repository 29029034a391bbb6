package msh.shared;

import java.io.Serializable;

/**
 * Forwarding a copy of the original message to other addresses when a rule applies. The subject
 * may hold $SUBJECT, replaced with the original subject. Immutable, so it is shared by clones.
 */
public class AutoresponderForward implements Serializable {

	private static final long serialVersionUID = 2969437712915426127L;

	private final boolean enable;
	private final String toAddress;
	private final String subject;

	/** Forwarding off, no recipients, subject "FW: $SUBJECT". */
	public AutoresponderForward() {
		// The forward subject defaults to "FW: " plus the original subject.
		this(false, "", "FW: $SUBJECT");
	}

	/**
	 * Values are stored as given, with no checking of the addresses.
	 */
	public AutoresponderForward(boolean enable, String toAddress, String subject) {
		this.enable = enable;
		this.toAddress = toAddress;
		this.subject = subject;
	}

	public boolean isEnable() {
		return enable;
	}

	/** Comma separated recipients. */
	public String getToAddress() {
		return toAddress;
	}

	public String getSubject() {
		return subject;
	}
}
