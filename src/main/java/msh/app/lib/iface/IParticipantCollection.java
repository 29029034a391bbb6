package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

/**
 * Kolekcja participantow
 */
public interface IParticipantCollection extends ICollectionT<IParticipant> {

}
