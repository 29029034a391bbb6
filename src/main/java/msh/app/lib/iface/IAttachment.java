package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * interfejs reprezentujący załącznik
 */
public interface IAttachment extends Serializable, Comparable<IAttachment>, ICloneable<IAttachment> {

    /**
     * rozmiar pliku
     * @return
     */
    int getSize();

    /**
     * nazwa pliku
     * @return
     */
    String getFileName();

    /**
     * typ zawartosci
     * @return
     */
    String getContentType();

    /**
     * kodowanie transferu
     * @return
     */
    String getContentTransferEncoding();
}
