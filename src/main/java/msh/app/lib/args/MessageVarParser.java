/*
 * Resolves a message reference: when any token equals "header", the tokens after the first are
 * rejoined with ':' and looked up as header names. For example, "header:Subject" becomes
 * "Subject".
 */
package msh.app.lib.args;

import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.StringHelper;

public class MessageVarParser {


    private IMessage message;

    public MessageVarParser(IMessage message) {
        this.message = message;
    }


    public String proceed(String value) {
        String[] split = value.split("\\:");
        for (int index=0; index<split.length; index++) {
            String s = split[index];
            if (StringHelper.equal(s, "header")) {
                String rest = "";
                // Joins from index 1, wherever "header" was found, and leaves a trailing ':' that
                // the next line trims.
                for (int i=1;i<split.length; i++) rest+=split[i]+":";
                rest = StringHelper.trimRight(rest, ":");

                MessageHeaderVarParser headerParser = new MessageHeaderVarParser(message);
                return headerParser.proceed(rest);
            }
        }
        return "";
    }
}
