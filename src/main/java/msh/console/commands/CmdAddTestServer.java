/*
 * Dispatcher command that only carries one server description, fixed when constructed, for
 * whichever handler receives this command type.
 */
package msh.console.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

public class CmdAddTestServer implements IDispatchCmd {
    private final IServerDesc server;

    public CmdAddTestServer(IServerDesc server) {
        this.server = server;
    }

    public IServerDesc getServer() {
        return server;
    }
}
