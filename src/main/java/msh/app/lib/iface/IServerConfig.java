/*
 * Describes the server configuration as three log configurations, one each for milter, settings
 * and messages. It is Serializable and cloneable through ICloneable.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.app.lib.MessagesLogsConfig;
import msh.app.lib.MilterLogsConfig;
import msh.app.lib.SettingsLogsConfig;
import msh.lib.base.iface.ICloneable;

/**
 * Interfejs configuracji serwera
 */
public interface IServerConfig extends
        Serializable,
        ICloneable<IServerConfig> {

    /**
     * Config logow milter
     * @return konfiguracja logow milter
     */
    MilterLogsConfig getMilterLogsConfig();


    SettingsLogsConfig getSettingsLogsConfig();


    MessagesLogsConfig getMessagesLogsConfig();
}
