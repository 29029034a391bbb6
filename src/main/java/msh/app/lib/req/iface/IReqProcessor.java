package msh.app.lib.req.iface;

/**
 * Checks a message against requirements. proceed resets the previous result, then the other
 * methods tell which requirements matched.
 */
public interface IReqProcessor {
	void proceed(IReqDescCollection reqs);

	/**
	 * @return true when every requirement given to proceed matched
	 */
	boolean isAllMatched();

	/**
	 * @return true when at least one requirement given to proceed matched
	 */
	boolean isAnyMatched();

	/**
	 * Those of the requirements last given to proceed that matched.
	 */
	IReqDescCollection getMatched();
}
