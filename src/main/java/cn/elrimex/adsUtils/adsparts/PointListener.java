/*
 * Answers to point requests: get, spend and give each report a result or an error string.
 */
package cn.elrimex.adsUtils.adsparts;

public interface PointListener {
	void onGetTotalPoint(String status, float pointTotal);

	void onGetTotalPointFail(String err);

	void onSpendPointSucess(float pointLeft);

	void onSpendPointFail(String err);

	void onGivePointSucess(float pointTotal);

	void onGivePointFail(String err);
}
