package com.mivevan.liftmaster;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Options: the Sound setting, kept in the default shared preferences, and an entry that opens
 * TipsActivity.
 */
public class Prefs extends PreferenceActivity {

	public static final String KEY_SOUND = "sound";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		// every screen's music reads MenuOption.soundOn, so the choice holds at once
		findPreference(KEY_SOUND).setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Every later read of MenuOption.soundOn sees the new choice. Returning
						// true lets the preference store the value.
						MenuOption.soundOn = (Boolean) newValue;
						return true;
					}
				});
	}
}
