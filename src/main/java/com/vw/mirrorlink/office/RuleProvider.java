/*
 * Picks the RuleSet for the country the device is in. It reverse-geocodes the Locator's last known
 * position and looks the country code up in a table. When geocoding is unavailable, returns
 * nothing or fails, it falls back to the default locale's country. Japan maps to a list page size
 * of 3 and every other country to the default of 10.
 */
package com.vw.mirrorlink.office;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.vw.mirrorlink.util.Locator;
import com.vw.mirrorlink.util.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RuleProvider {

	private static final LogHelper LOG = new LogHelper(RuleProvider.class);

	private static final int DEFAULT_LIST_PAGE_SIZE = 10;

	private static final RuleSet DEFAULTS = new RuleSet(DEFAULT_LIST_PAGE_SIZE);

	private static final Map<String, RuleSet> BY_COUNTRY = new HashMap<String, RuleSet>();
	static {
		BY_COUNTRY.put(Locale.JAPAN.getCountry(), new RuleSet(3));
	}


	private final Geocoder mGeoCoder;

	private final Locator mLocator;

	RuleProvider(Locator pLocator, Context pContext) {
		mLocator = pLocator;
		// Devices without a geocoder backend skip reverse geocoding and always use the locale's
		// country.
		if (Geocoder.isPresent()) {
			mGeoCoder = new Geocoder(pContext);
		} else {
			mGeoCoder = null;
		}
	}

	RuleSet getCurrentlyApplicableRules() {

		if (mGeoCoder != null) {
			try {
				Location loc = mLocator.getLastLocation();
				if (loc != null) {
					// Asks for at most one address; a null country code finds no entry and gives
					// the defaults.
					List<Address> addresses = mGeoCoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address addy = addresses.get(0);
						return get(addy.getCountryCode());
					}
				}
			} catch (Exception e) {
				// Any failure here falls through to the locale-based lookup below.
				LOG.e("Exception while trying reverse geocoding: ", e);
			}
		}
		return get(Locale.getDefault());
	}

	private RuleSet get(Locale pLocale) {
		return get(pLocale.getCountry());
	}

	private RuleSet get(String pCountryCode) {
		LOG.v("get, country-code=", pCountryCode);
		return BY_COUNTRY.containsKey(pCountryCode) ? BY_COUNTRY.get(pCountryCode) : DEFAULTS;
	}
}
