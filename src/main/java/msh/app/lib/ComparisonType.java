package msh.app.lib;

/**
 * Comparison operators; toStringFull gives the wording shown to the user.
 */
public enum ComparisonType {
	GE, GT, LE, LT, EQ, NE;

	public String toStringFull() {
		switch (this) {
			case GE: return "greater or equal than";
			case GT: return "greater than";
			case LE: return "less or equal than";
			case LT: return "less than";
			case EQ: return "equal to";
			case NE: return "not equal to";
		}
		// Only reached by a constant with no case above; the constant's own name is shown then.
		return toString();
	}
}
