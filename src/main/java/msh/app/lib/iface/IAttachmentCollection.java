package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICollectionT;

/**
 * Attachments of a message.
 */
public interface IAttachmentCollection extends ICollectionT<IAttachment>, Serializable {
}
