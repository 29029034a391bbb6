package msh.app.lib.iface;

import msh.lib.base.iface.ICloneable;

/**
 * Read-only view of a message under processing, used by the action and variable parsers.
 */
public interface IMessage extends ICloneable<IMessage> {

    String getId();

    /**
     * Kolekcja headerów MIME
     * @return header collection
     */
    IMimeHeaderCollection getMimeHeaders();


    /**
     * The macros are supplied by the MTA and are separate from the MIME headers.
     */
    IMTAMacroCollection getMTAMacros();

    /**
     * Partycypanci
     * @return participants collection
     */
    IParticipantCollection getEnvelopeParticipants();

    byte[] getBodyBytes();

    IMilterHandlerStatus getMilterHandlerStatus();

    /**
     * Rozmiar wiadomosci
     * @return message size
     */
    long getSize();


     /**
      * kolekcja zalacznikow
      * @return
      */
    IAttachmentCollection getAttachmentCollection();

}
