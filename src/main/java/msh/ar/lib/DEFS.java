package msh.ar.lib;

import java.io.Serializable;

import msh.lib.base.iface.IVersionInfo;

/**
 * Constants of the Autoresponder product.
 */
public class DEFS {

	/**
	 * Version of the program; toString gives the full version, e.g. "1.0.0".
	 */
	public static final IVersionInfo VERSION_NAME = new VersionInfo(1, 0, 0);

	private DEFS() {
	}

	/**
	 * Parts are kept in the order given. VERSION_NAME (1, 0, 0) gives "1.0.0", and toString(2)
	 * gives "1.0".
	 */
	private static final class VersionInfo implements IVersionInfo, Serializable {
		private static final long serialVersionUID = 5215407306093985124L;

		private final int[] numbers;

		VersionInfo(int... numbers) {
			this.numbers = numbers;
		}

		/**
		 * Asking for more parts than there are gives the full version.
		 */
		@Override
		public String toString(int parts) {
			StringBuilder builder = new StringBuilder();
			// Zero or negative parts give an empty string.
			for (int index = 0; index < Math.min(parts, numbers.length); index++) {
				if (index > 0) builder.append('.');
				builder.append(numbers[index]);
			}
			return builder.toString();
		}

		@Override
		public String toString() {
			return toString(numbers.length);
		}
	}
}
