/*
 * Returns the value of the first header found among names separated by ':', such as
 * "X-Foo:Subject", or an empty string if none of them is present.
 */
package msh.app.lib.args;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;

public class MessageHeaderVarParser {


    private IMessage message;

    public MessageHeaderVarParser(IMessage message) {
        this.message = message;
    }


    public String proceed(String value) {
        String[] split = value.split("\\:");
        for (int index=0; index<split.length; index++) {
            String headerName = split[index];
            IMimeHeader header = message.getMimeHeaders().getHeader(headerName);
            if (header!=null) return header.getValue();
        }
        return "";
    }
}
