/*
 * Declares platform callbacks for toggling ads, sharing, and showing an exit alert.
 */
package in.moregames.buildit;

public interface IActivityRequestHandler {

	public void showAds(boolean show);
	public void ShareonFb();
	public void alertforexit(final String message);
		
}
