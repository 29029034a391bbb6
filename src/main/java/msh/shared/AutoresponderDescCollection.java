package msh.shared;

import java.util.ArrayList;

/**
 * The rules of a server, in the order they are processed.
 */
public class AutoresponderDescCollection extends ArrayList<AutoresponderDesc> {

	private static final long serialVersionUID = 8404985429733211183L;

	/**
	 * Deep copy: every rule is cloned, and so gets a new id.
	 */
	@Override
	public AutoresponderDescCollection clone() {
		// The copies keep the order of the rules, and therefore the processing order.
		AutoresponderDescCollection result = new AutoresponderDescCollection();
		try {
			for (AutoresponderDesc desc : this) {
				result.add(desc.clone());
			}
		}
		catch (CloneNotSupportedException e) {
			// Wrapped as unchecked because ArrayList.clone declares no checked exception.
			throw new IllegalStateException(e);
		}
		return result;
	}
}
