/*
 * Bundles three log settings objects (milter, settings service, messages) behind IServerConfig.
 * The copy constructor reads each part through the interface getters and stores that part's clone,
 * while the setters store the given object itself, so a part handed to a setter stays shared with
 * the caller.
 */
package msh.app.lib;

import msh.app.lib.iface.IServerConfig;

/**
 * Log settings of a server. Every part starts with its defaults; clone copies every part.
 */
public class ServerConfig implements IServerConfig {
	private static final long serialVersionUID = -4419126468730417390L;

	private MilterLogsConfig milterLogsConfig = new MilterLogsConfig();
	private SettingsLogsConfig settingsLogsConfig = new SettingsLogsConfig();
	private MessagesLogsConfig messagesLogsConfig = new MessagesLogsConfig();

	public ServerConfig() {
	}

	public ServerConfig(IServerConfig oth) throws CloneNotSupportedException {
		// A null part in the source throws NullPointerException here; each line replaces the
		// default object created at the field.
		milterLogsConfig = oth.getMilterLogsConfig().clone();
		settingsLogsConfig = oth.getSettingsLogsConfig().clone();
		messagesLogsConfig = oth.getMessagesLogsConfig().clone();
	}

	@Override
	public ServerConfig clone() throws CloneNotSupportedException {
		return new ServerConfig(this);
	}

	@Override
	public MilterLogsConfig getMilterLogsConfig() {
		return milterLogsConfig;
	}

	public void setMilterLogsConfig(MilterLogsConfig config) {
		milterLogsConfig = config;
	}

	@Override
	public SettingsLogsConfig getSettingsLogsConfig() {
		return settingsLogsConfig;
	}

	public void setSettingsLogsConfig(SettingsLogsConfig config) {
		settingsLogsConfig = config;
	}

	@Override
	public MessagesLogsConfig getMessagesLogsConfig() {
		return messagesLogsConfig;
	}

	public void setMessagesLogsConfig(MessagesLogsConfig config) {
		messagesLogsConfig = config;
	}
}
