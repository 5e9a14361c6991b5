package koo.chatwhats.android.model;

/**
 * One country of res/raw/country: its English name and ISO code.
 */
public class AreaCountry {
	private String countryName;
	private String countryCode;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
