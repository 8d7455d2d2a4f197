/*
 * Central registry that sorts ad parts into per-capability lists and dispatches calls to them.
 * init() registers a fixed set of parts, and addPart puts each object into every list whose
 * interface it implements, so one part can serve several roles. The lifecycle, push, popup and
 * offer methods then loop over those lists or pick from them. Push and popup parts rotate
 * round-robin, with the current index stored in preferences between calls. Parts must be
 * registered through init() before the dispatch methods have anything to act on.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.elrimex.adsUtils.PopupAdsUtils;
import cn.elrimex.adsUtils.ads.AppjoyPart;
import cn.elrimex.adsUtils.ads.DaoyoudaoPart;
import cn.elrimex.adsUtils.ads.DianjingPart;
import cn.elrimex.adsUtils.ads.DianleOfferPart;
import cn.elrimex.adsUtils.ads.DianlePushPart;
import cn.elrimex.adsUtils.ads.DoumobPushPart;
import cn.elrimex.adsUtils.ads.KuguoKuzaiPart;
import cn.elrimex.adsUtils.ads.KuguoPopUp;
import cn.elrimex.adsUtils.ads.KuguoPushPart;
import cn.elrimex.adsUtils.ads.UmengPart;
import cn.elrimex.adsUtils.ads.WapsPart;
import cn.elrimex.adsUtils.ads.ZhuamobWallPart;
import cn.elrimex.utils.NetUtils;
import cn.elrimex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsParts {

	public static final boolean DEBUG = false;
	public static final String TAG = "AdsParts";
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static AdsParts instance;

	public static AdsParts getInstance() {
		if (instance == null) {
			instance = new AdsParts();
		}
		return instance;

	}

	/**
	 * Registration order fixes the list indices used by the push and popup rotation and decides
	 * which part counts as first for offers, kuzai and limits. Calling init() twice adds every
	 * part again.
	 */
	public void init() {
		addPart(new KuguoPushPart());
		addPart(new KuguoKuzaiPart());
		addPart(new KuguoPopUp());
		addPart(new DoumobPushPart());
		addPart(new WapsPart());
		addPart(new AppjoyPart());
		
		addPart(new DianjingPart());
		addPart(new DaoyoudaoPart());
		addPart(new DianlePushPart());
		addPart(new DianleOfferPart());
		addPart(new UmengPart());
		addPart(new ZhuamobWallPart());
	}

	/**
	 * The checks are independent ifs, not else-ifs, so a part implementing several interfaces
	 * lands in each matching list; an object implementing none of them is ignored.
	 */
	public void addPart(Object o) {
		if (o instanceof CommonPart) {
			adsList.add((CommonPart) o);
		}
		if (o instanceof PushPart) {
			pushList.add((PushPart) o);
		}
		if (o instanceof LifePart) {
			lifeList.add((LifePart) o);
		}
		if (o instanceof OfferPart) {
			offerList.add((OfferPart) o);
		}
		if (o instanceof KuzaiPart) {
			kuzaiList.add((KuzaiPart) o);
		}
		if (o instanceof SelfListPart) {
			selflistList.add((SelfListPart) o);
		}
		if (o instanceof PopUpPart) {
			popUpList.add((PopUpPart) o);
		}
		if (o instanceof ServiceLifePart) {
			serviceLifeList.add((ServiceLifePart) o);
		}
		if (o instanceof ActivityLifePart) {
			activityLifeList.add((ActivityLifePart) o);
		}
	}

	/**
	 * Each list keeps insertion order from addPart, and index 0 is the part used by the
	 * single-dispatch methods.
	 */
	List<CommonPart> adsList = new ArrayList<CommonPart>();
	List<PushPart> pushList = new ArrayList<PushPart>();
	List<KuzaiPart> kuzaiList = new ArrayList<KuzaiPart>();
	List<LifePart> lifeList = new ArrayList<LifePart>();
	List<OfferPart> offerList = new ArrayList<OfferPart>();
	List<SelfListPart> selflistList = new ArrayList<SelfListPart>();
	List<PopUpPart> popUpList = new ArrayList<PopUpPart>();
	List<ServiceLifePart> serviceLifeList = new ArrayList<ServiceLifePart>();
	List<ActivityLifePart> activityLifeList = new ArrayList<ActivityLifePart>();

	/**
	 * Looks up the named package with its meta-data rather than the caller's own package; if that
	 * package is not installed, the trace is printed and null is returned.
	 */
	public static ApplicationInfo getApplicationInfo(Context context) {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					"cn.elrimex.katong.miqi",
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ai;
	}

	/**
	 * 控制程序包名和广告商匹配性
	 */
	public boolean vervify(Context context) {
		// Stops at the first part that fails; an empty list verifies as true.
		boolean result = true;
		for (CommonPart ap : adsList) {
			if (!ap.vervify(context)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike init() with no arguments, which registers parts, this overload initializes each
	 * registered LifePart, so it must be called after registration.
	 */
	public void init(Context context) {
		for (LifePart ap : lifeList) {
			ap.init(context);
		}
	}

	public void destroy(Context context) {
		for (LifePart ap : lifeList) {
			ap.destroy(context);
		}
	}

	/**
	 * Reads the stored index without advancing it. Example with 3 push parts: a stored 2 returns
	 * the third part, -1 (nothing stored) returns the first, and 3 or more returns null. The catch
	 * turns any other failure, such as a negative index other than -1, into null.
	 */
	public PushPart getCurrentPushPart(Context context) {
		PushPart result = null;
		int id = PreferenceUtils.getInt(context, "pAdsType", -1);
		try {
			if (pushList.size() > 0 && pushList.size() > id) {
				if (id != -1) {
					result = pushList.get(id);
				} else {
					result = pushList.get(0);
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Advances the stored index, wrapping to 0, and returns the part at the new index. Example
	 * with 3 parts: stored -1 saves 0, 0 saves 1, 1 saves 2, and 2 or any larger value saves 0.
	 * With an empty list nothing is saved and null is returned.
	 */
	public PushPart getAndSaveNextPushPart(Context context) {
		PushPart result = null;
		if (pushList.size() > 0) {
			int id = PreferenceUtils.getInt(context,
					"pAdsType", -1);
			if (id == -1) {
				PreferenceUtils.saveInt(context, "pAdsType", 0);
				result = pushList.get(0);
			} else {
				if ((id >= pushList.size() - 1)) {
					PreferenceUtils.saveInt(context,
							"pAdsType", 0);
					result = pushList.get(0);
				} else {
					PreferenceUtils.saveInt(context,
							"pAdsType", id + 1);
					result = pushList.get(id + 1);
				}
			}
		}
		return result;
	}

	public boolean hasPush() {
		return pushList.size() > 0;
	}

	public boolean hasSinglePush() {
		return pushList.size() == 1;
	}

	/**
	 * Both limits come from the first push part only; with no push parts they are 0.
	 */
	public int getPushTimesLimitEveryDay() {
		return !pushList.isEmpty() ? pushList.get(0).getPushTimesLimit() : 0;
	}

	public long getPushGapLimit() {
		return !pushList.isEmpty() ? pushList.get(0).getPushGapLimit() : 0;
	}

	/**
	 * A times value of 0 records the source events first. Every call advances the rotation by one
	 * part, and times is forwarded so the chosen part can decide its own logging.
	 */
	public void getAPush(Context context, int times) {
		if (times == 0) {
			UmengPart.event(
					context,
					"pushFrom",
					UmengPart.getPackageNameForLog(context));
			UmengPart.event(
					context,
					"pushFromT",
					"carton");
		}
		PushPart pp = getAndSaveNextPushPart(context);
		if (pp != null) {
			pp.getAPush(context, times);
		}
	}

	public boolean hasOffer() {
		return offerList.size() > 0;
	}

	/**
	 * Only the first offer part is shown, whether or not it is a PointsOfferPart.
	 */
	public void showOffer(Context context) {
		if (offerList.size() > 0) {
			OfferPart op = offerList.get(0);
			op.showOffer(context);
		}
	}

	/**
	 * Scans in registration order for the first PointsOfferPart; showPointOffer and getPointOffer
	 * use the same search, so all three refer to the same part.
	 */
	public boolean hasPointOffer() {
		int count = offerList.size();
		boolean has = false;
		for (int i = 0; i < count; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				has = true;
				break;
			}
		}
		return has;
	}

	public void showPointOffer(Context context) {
		int count = offerList.size();
		for (int i = 0; i < count; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				op.showOffer(context);
				break;
			}
		}

	}

	public PointsOfferPart getPointOffer() {
		int count = offerList.size();
		PointsOfferPart point = null;
		for (int i = 0; i < count; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				point = (PointsOfferPart) op;
				break;
			}
		}
		return point;
	}

	public boolean hasKuzai() {
		return kuzaiList.size() > 0;
	}

	/**
	 * Kuzai start and stop are skipped on the first day after install, and only the first kuzai
	 * part is used; destroyKuzai also catches any exception from the part and prints it.
	 */
	public void initKuzai(Context context) {
		if (hasKuzai()) {
			if (!PreferenceUtils.isFirstDayInstalled(context)) {
				kuzaiList.get(0).initKuzai(context);
			}
		}
	}

	public void destroyKuzai(Context context) {
		if (hasKuzai()) {
			try {
				if (!PreferenceUtils.isFirstDayInstalled(context)) {
					kuzaiList.get(0).destroyKuzai(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean hasSelfList(Context context) {
		return selflistList.size() > 0;
	}

	/**
	 * With no self-list parts, get(0) throws and the catch prints the trace, so callers check
	 * hasSelfList first.
	 */
	public void showSelfList(Context context) {
		try {
			selflistList.get(0).showList(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean hasPopup() {
		return popUpList.size() > 0;
	}

	/**
	 * Like the push limits, the gap comes from the first popup part only, in seconds. It is 0 when
	 * the list is empty.
	 */
	public long getPopGap() {
		return !popUpList.isEmpty() ? popUpList.get(0).getPopGap() : 0;
	}

	public boolean showPopup(Context context) {
		return showPopup(context, 0);
	}

	/**
	 * Returns true only when a popup was shown, which needs the network on, a part available and
	 * the PopupAdsUtils condition met. The rotation index is advanced before that condition is
	 * checked, so a refused popup still moves on to the next part.
	 */
	public boolean showPopup(Context context, int times) {
		boolean show = false;
		if (NetUtils.isNetOn(context)) {
			PopUpPart pp = getAndSaveNextPopUpPart(context, times);
			if (pp != null && PopupAdsUtils.isPopupAnyTimeConditionOk(context)) {
				pp.popUp(context);
				UmengPart.event(
						context,
						"popFrom",
						UmengPart.getPackageNameForLog(context));
				UmengPart.event(
						context,
						"popFromT",
						"carton");
				show = true;
			}
		}
		return show;
	}

	/**
	 * Uses the same round-robin as the push rotation, under the key popAdsType, but any failure is
	 * caught and yields null. With one popup part, every call saves and returns index 0.
	 */
	public PopUpPart getAndSaveNextPopUpPart(Context context, int times) {
		PopUpPart pp = null;
		try {
			if (popUpList.size() > 0) {
				int id = PreferenceUtils.getInt(context,
						"popAdsType", -1);
				if (id == -1) {
					PreferenceUtils.saveInt(context,
							"popAdsType", 0);
					pp = popUpList.get(0);
				} else {
					if ((id >= popUpList.size() - 1)) {
						PreferenceUtils.saveInt(context,
								"popAdsType", 0);
						pp = popUpList.get(0);
					} else {
						PreferenceUtils.saveInt(context,
								"popAdsType", id + 1);
						pp = popUpList.get(id + 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pp;
	}

	/**
	 * Each registered service-life part is notified in registration order; the activity methods
	 * below do the same for activity-life parts.
	 */
	public void onDestroyService(Service service) {
		int count = serviceLifeList.size();
		for (int i = 0; i < count; i++) {
			ServiceLifePart lp = serviceLifeList.get(i);
			lp.destroyS(service);
		}
	}

	public void onInitService(Service service) {
		int count = serviceLifeList.size();
		for (int i = 0; i < count; i++) {
			ServiceLifePart lp = serviceLifeList.get(i);
			lp.initS(service);
		}
	}

	public void onDestroyActivity(Activity activity) {
		int count = activityLifeList.size();
		for (int i = 0; i < count; i++) {
			ActivityLifePart lp = activityLifeList.get(i);
			lp.destroyA(activity);
		}
	}

	public void onInitActivity(Activity activity) {
		int count = activityLifeList.size();
		for (int i = 0; i < count; i++) {
			ActivityLifePart lp = activityLifeList.get(i);
			lp.initA(activity);
		}
	}
}
