package msh.lib.base.dispatcher.iface;

/**
 * Marker of everything sent through the dispatchers: commands and data requests.
 */
public interface IDispatchCmd {
}
