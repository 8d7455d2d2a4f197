/*
 * An offer part that also reads and spends points, answering through the listener set.
 */
package cn.elrimex.adsUtils.adsparts;

public interface PointsOfferPart extends OfferPart {
	void setListener(PointListener listener);

	void getPoint();

	void spendPoint(float point);
}
