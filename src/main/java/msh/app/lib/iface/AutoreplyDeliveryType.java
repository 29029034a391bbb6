package msh.app.lib.iface;

/**
 * Where an autoreply goes: back to the sender of the message, or to the one address given by
 * AutoresponseMessage.getSingleDeliveryEmail.
 */
public enum AutoreplyDeliveryType {
	SendToSender, SendSingle
}
