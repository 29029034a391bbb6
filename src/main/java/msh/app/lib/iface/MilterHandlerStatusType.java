/*
 * Defines the milter result kinds and converts them to and from their lowercase names.
 */
package msh.app.lib.iface;

import msh.lib.base.helpers.StringHelper;

public enum MilterHandlerStatusType {
    Accept, Continue, Discard, Reject, Tempfail, Custom;


    /**
     * Zamienia nazwę na typ; nieznane wartości dają Continue
     * @param val
     * @return 
     */
    public static MilterHandlerStatusType fromString(String val) {


        // Names are tested one by one, and anything unmatched, including "continue" itself, falls
        // through to Continue.
        if (StringHelper.equal(val, "accept")) {
            return Accept;
        }

        if (StringHelper.equal(val, "discard")) {
            return Discard;
        }

        if (StringHelper.equal(val, "reject")) {
            return Reject;
        }

        if (StringHelper.equal(val, "tempfail")) {
            return Tempfail;
        }


        if (StringHelper.equal(val, "custom")) {
            return Custom;
        }

        return Continue;
    }


    @Override
    public String toString() {
        // Returns the same lowercase names that fromString accepts, so converting to a string and
        // back gives the same constant.
        switch (this) {
            case Accept:return "accept";
            case Continue:return "continue";
            case Discard:return "discard";
            case Reject:return "reject";
            case Tempfail:return "tempfail";
            case Custom:return "custom";
        }
        return "";
    }

}
