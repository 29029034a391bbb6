package msh.shared;

import java.io.Serializable;

import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.templates.TemplateFormat;
import msh.lib.base.iface.ICloneable;

/**
 * The reply a rule sends: subject and body (both may hold message variables), body format, the
 * sender address and where the reply goes. Strings are never null.
 */
public class AutoresponseMessage implements Serializable, ICloneable<AutoresponseMessage> {

	private static final long serialVersionUID = 7190538135452216406L;

	/**
	 * The reply subject defaults to "Re: " plus the original subject.
	 */
	private String subject = "Re: $SUBJECT";
	private String body = "";
	private TemplateFormat format = TemplateFormat.PLAIN_TEXT;
	private String defaultSenderEmail = "";
	private boolean alwaysSendFromDefaultEmail = false;
	/**
	 * By default, replies go back to the sender of the original message.
	 */
	private AutoreplyDeliveryType deliveryType = AutoreplyDeliveryType.SendToSender;
	private String singleDeliveryEmail = "";

	public AutoresponseMessage() {
	}

	/**
	 * Strings and the flag copy as values, while the format and the delivery type are shared
	 * references.
	 */
	public AutoresponseMessage(AutoresponseMessage oth) {
		subject = oth.subject;
		body = oth.body;
		format = oth.format;
		defaultSenderEmail = oth.defaultSenderEmail;
		alwaysSendFromDefaultEmail = oth.alwaysSendFromDefaultEmail;
		deliveryType = oth.deliveryType;
		singleDeliveryEmail = oth.singleDeliveryEmail;
	}

	/**
	 * Never throws, even though ICloneable declares CloneNotSupportedException.
	 */
	@Override
	public AutoresponseMessage clone() {
		return new AutoresponseMessage(this);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** Text of the reply, plain or HTML as getFormat says. */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public TemplateFormat getFormat() {
		return format;
	}

	public void setFormat(TemplateFormat format) {
		this.format = format;
	}

	/** Sender of the reply when the original recipient cannot be used, or always (see below). */
	public String getDefaultSenderEmail() {
		return defaultSenderEmail;
	}

	public void setDefaultSenderEmail(String defaultSenderEmail) {
		this.defaultSenderEmail = defaultSenderEmail;
	}

	/**
	 * When true, getDefaultSenderEmail is the sender of every reply, even where the original
	 * recipient could be used.
	 */
	public boolean isAlwaysSendFromDefaultEmail() {
		return alwaysSendFromDefaultEmail;
	}

	public void setAlwaysSendFromDefaultEmail(boolean alwaysSendFromDefaultEmail) {
		this.alwaysSendFromDefaultEmail = alwaysSendFromDefaultEmail;
	}

	public AutoreplyDeliveryType getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(AutoreplyDeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	/** The one address replies go to with SendSingle. */
	public String getSingleDeliveryEmail() {
		return singleDeliveryEmail;
	}

	public void setSingleDeliveryEmail(String singleDeliveryEmail) {
		this.singleDeliveryEmail = singleDeliveryEmail;
	}
}
