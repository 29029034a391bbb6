package msh.ar.lib.ac;

import java.util.HashMap;
import java.util.Map;

import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;

/**
 * Readable names of access control units: the console elements' own names, and for a rule its
 * name in the rules collection given by setRulesRef (kept by reference, so later edits show).
 */
public class AccessControlUnitsDescriptions {
	/**
	 * Keyed by the UAC_FACTORY ids. An element name wins over a rule that has the same id.
	 */
	private final Map<String, String> elements = new HashMap<String, String>();

	private AutoresponderDescCollection rules;

	public AccessControlUnitsDescriptions() {
		elements.put(UAC_FACTORY.RULES_NODE, "Rules");
		elements.put(UAC_FACTORY.RULES_EDIT, "Edit rules");
		elements.put(UAC_FACTORY.RULES_ADD, "Add and clone rules");
		elements.put(UAC_FACTORY.RULES_REMOVE, "Remove rules");
		elements.put(UAC_FACTORY.RULE_FORWARD, "Rule forward settings");
		elements.put(UAC_FACTORY.ACCESS_CONTROL_NODE, "Access control");
		elements.put(UAC_FACTORY.CONFIG_NODE, "Server configuration");
		elements.put(UAC_FACTORY.LDAP_NODE, "LDAP settings");
		elements.put(UAC_FACTORY.EVENTS_NODE, "Events");
		elements.put(UAC_FACTORY.LICENSE_NODE, "License");
		elements.put(UAC_FACTORY.COPY_SETTINGS, "Copy settings");
	}

	public void setRulesRef(AutoresponderDescCollection rules) {
		// Null turns off the rule lookup, and get then falls back to the id.
		this.rules = rules;
	}

	/**
	 * @return the element's name, else the name of the rule with this id, else the id itself;
	 *         never null for a non-null id
	 */
	public String get(String id) {
		String name = elements.get(id);
		if (name != null) return name;
		if (rules != null) {
			for (AutoresponderDesc rule : rules) {
				// The first rule with this id and a non-null name wins. The id is dereferenced
				// here, so a null id fails once a rules collection is set.
				if (id.equals(rule.getId()) && rule.getName() != null) return rule.getName();
			}
		}
		return id;
	}
}
