package msh.app.lib.iface;

import java.io.Serializable;

/**
 * The macros the MTA passed to the milter (e.g. "i", "{auth_authen}"), apart from the MIME headers.
 */
public interface IMTAMacroCollection extends Serializable {
}
