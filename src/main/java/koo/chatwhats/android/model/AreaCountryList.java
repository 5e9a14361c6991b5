package koo.chatwhats.android.model;

import java.util.List;

/**
 * The whole of res/raw/country, as WhatsAppApplication reads it.
 */
public class AreaCountryList {
	private List<AreaCountry> countryList;

	public List<AreaCountry> getCountryList() {
		return countryList;
	}
}
