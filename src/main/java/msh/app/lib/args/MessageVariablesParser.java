/*
 * Replaces ${...} placeholders in a text with message values, and can then split the result into
 * space-separated arguments. Substitution is a character state machine. Each complete variable is
 * resolved through MessageVarParser and then MessageHeaderVarParser, so ${message:header:Subject}
 * yields the Subject header value. Unresolvable variables become empty strings, and malformed
 * placeholders are kept as literal text.
 */
package msh.app.lib.args;

import java.util.ArrayList;

import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.StringHelper;

/**
 * klasa parsująca argumenty wiadomości
 */
public class MessageVariablesParser {

    /**
     * NORMAL copies text, SYNTAX follows a '$', and VARIABLE collects a name; split reuses
     * VARIABLE to mean inside double quotes.
     */
    private enum State {
        NORMAL, VARIABLE, SYNTAX
    }

    private IMessage message;

    public MessageVariablesParser(IMessage message) {
        this.message = message;
    }

    /**
     * Podstawia zmienne ${...} w tekście
     * @param value
     * @return
     */
    public String proceedWithoutSplit(String value) {
        State state = State.NORMAL;
        StringBuilder builder = new StringBuilder();
        StringBuilder variable = new StringBuilder();

        for (int index=0; index<value.length(); index++) {
            char at = value.charAt(index);
            switch (state) {
                case NORMAL:
                    if (at=='$') {
                        state = State.SYNTAX;
                    } else {
                        builder.append(at);
                    }
                    break;
                case SYNTAX:
                    if (at=='{') {
                        state = State.VARIABLE;
                        variable = new StringBuilder();
                    } else {
                        state = State.NORMAL;
                        builder.append("$");
                        builder.append(at);
                    }
                    break;
                case VARIABLE:
                    if (at=='}') {
                        state = State.NORMAL;
                        builder.append(parseVariable(variable.toString()));
                    } else if (at=='$' || at=='{') {
                        state = State.NORMAL;
                        if (at=='$') state = State.SYNTAX;
                        builder.append("${");
                        builder.append(variable.toString());
                        if (at=='{') builder.append(at);
                    } else {
                        variable.append(at);
                    }
                    break;
            }
        }


        // Unfinished input such as "cost $" or "${abc" is restored literally rather than dropped.
        if (state==State.SYNTAX) {
            builder.append("$");
        } else if (state==State.VARIABLE) {
            builder.append("${");
            builder.append(variable.toString());
        }

        return builder.toString();
    }

    /**
     * Podstawia zmienne i dzieli wynik na argumenty
     * @param value
     * @return
     */
    public String[] proceedWithSplit(String value) {

        return split(proceedWithoutSplit(value));
    }


    /**
     * Splits on single spaces outside double quotes and keeps the quotes in the pieces: `a "b c"
     * d` gives [a, "b c", d]. Two spaces in a row yield an empty element, and an empty input
     * yields one empty element.
     */
    private String[] split(String args) {

        State state = State.NORMAL;
        args = args.trim();
        

        ArrayList<String> array = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();

        for (int index=0; index<args.length(); index++) {
            char c = args.charAt(index);

            switch (state) {
                case VARIABLE:
                    if (c=='"') state = State.NORMAL;
                    break;
                case NORMAL:
                    if (c==' ') {
                        array.add(builder.toString());
                        builder = new StringBuilder();
                        continue;
                    } else if (c=='"') {
                        state = State.VARIABLE;
                    }
                    break;
            }

            builder.append(c);
        }

        array.add(builder.toString());
        return array.toArray(new String[array.size()]);
    }




    /**
     * Only a variable containing a "message" token resolves; the tokens after the first are handed
     * on, so "message:header:Subject" passes "header:Subject". Anything else gives "".
     */
    private String parseVariable(String variable) {

        String[] split = variable.split("\\:");
        for (int index=0; index<split.length; index++) {
            String s = split[index];

            if (StringHelper.equal(s, "message")) {
                String rest = "";
                for (int i=1;i<split.length; i++) rest+=split[i]+":";

                rest = StringHelper.trimRight(rest, ":");

                MessageVarParser messageParser = new MessageVarParser(message);
                return messageParser.proceed(rest);
            }
        }

        return "";
    }

}
