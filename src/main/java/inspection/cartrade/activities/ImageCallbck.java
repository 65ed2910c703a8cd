/*
 * Callback interface with one method for success, one for failure.
 */
package inspection.cartrade.activities;

public interface ImageCallbck {
	public void success();

	public void fail();
}
