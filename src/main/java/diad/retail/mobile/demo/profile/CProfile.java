/*
 * Keeps a list of profiles in an obscured SharedPreferences file named "profiles", each profile
 * stored under its own key PROFILE<n>. The same file holds a PROFILE_COUNT entry and a
 * PROFILE_VERSION entry. The preferences handle and the loaded list are static, so every CProfile
 * instance shares one cache. The constructor fills that cache once, or again when reRead is true;
 * the other methods change the cache and write through to storage. Each loaded or added SProfile
 * gets keyIndex set to its n, which ModifyProfile and RemoveProfile use to find the stored entry.
 */
package diad.retail.mobile.demo.profile;

import android.content.Context;

import com.fenretor.preferences.ObscuredSharedPreferences;

import java.util.ArrayList;

public class CProfile {
	/**
	 * When the stored PROFILE_VERSION differs from this value, including the default 0 on first
	 * run, the whole store is wiped.
	 */
	private final static int _PROFILE_VERSION = 256;
	
	private static ObscuredSharedPreferences _profilesPrefs = null;
	private static ArrayList<SProfile> _profiles = null;

	public CProfile(Context context, boolean reRead) {
		
		// Created only on the first construction, so the Context given then is kept for all later
		// instances.
		if (_profilesPrefs == null) {
			_profilesPrefs = new ObscuredSharedPreferences(
					context, 
					context.getSharedPreferences(
							"profiles", 
							Context.MODE_PRIVATE));
		}
		
		if ((_profiles == null) || (reRead)) {
			int profilesCount = _profilesPrefs.getInt("PROFILE_COUNT", 0);
			int profilesVersion = _profilesPrefs.getInt("PROFILE_VERSION", 0);
			if (profilesVersion != _PROFILE_VERSION) {
				_profilesPrefs.edit().clear().commit();
				profilesCount = 0;
				_profilesPrefs.edit().putInt("PROFILE_VERSION", _PROFILE_VERSION).commit();
				_profilesPrefs.edit().putInt("PROFILE_COUNT", profilesCount).commit();
			}
			
			int profilesLoaded = 0;
			
			_profiles = new ArrayList<SProfile>(); 
			
			// Profiles are stored under sparse keys, so scan until all counted ones are found
			for (int I = 0; I < 9999; I++) {
				
				// Stops once the counted number of keys has been seen. For example, PROFILE0 and
				// PROFILE2 with a count of 2 load at I = 0 and I = 2 and return at I = 3, which
				// leaves the stored count untouched.
				if (profilesLoaded >= profilesCount) {
					return;
				}
				
				if (_profilesPrefs.contains("PROFILE" + Integer.toString(I))) {
					SProfile profile = (SProfile) _profilesPrefs.getClass("PROFILE" + Integer.toString(I), 
							SProfile.class);
					if (profile != null) {
						profile.keyIndex = I;
						_profiles.add(profile);
					}
					// A key whose profile reads back as null still counts toward the loaded total.
					profilesLoaded++;
				}
				
			}
			// Reached only when fewer keys than counted exist below 9999, so the stored count
			// drops to the number found.
			profilesCount = profilesLoaded;
			_profilesPrefs.edit().putInt("PROFILE_COUNT", profilesCount).commit();
			
		}
		
	}
	
	public int GetProfileCount() {
		if (_profiles == null) return 0;
		return _profiles.size(); 
	}
	
	public SProfile[] GetProfiles() {
		SProfile[] sp = null;
		
		if (_profiles == null) {
			sp = new SProfile[0];
			return sp;
		}
		if (_profiles.size() == 0) {
			sp = new SProfile[0];
			return sp;
		}
		sp = new SProfile[_profiles.size()];
		sp = _profiles.toArray(sp);
		return sp;
	}
	
	public SProfile GetProfileByArrayIndex(int index) {
		
		SProfile sp = null;
		
		if (_profiles == null) return null;
		if ((index < 0) || (index >= _profiles.size())) return null;
		
		sp = _profiles.get(index);
		
		return sp;
	}

	/**
	 * Writes only if the key named by keyIndex exists, so a profile with keyIndex -1 is never
	 * stored. Returns true whenever the list is loaded.
	 */
	public boolean ModifyProfile(SProfile profile) {
		
		if (_profiles == null) return false;
		
		if (_profilesPrefs.contains("PROFILE" + Integer.toString(profile.keyIndex)))
			_profilesPrefs.edit().putClass("PROFILE" + Integer.toString(profile.keyIndex), profile).commit();
		
		return true;
	}
	
	public boolean AddProfile(SProfile profile) {
		
		if (_profiles == null) _profiles = new ArrayList<SProfile>();
		
		int I = 0;
		// Takes the lowest free key number, so numbers freed by RemoveProfile are reused.
		while (_profilesPrefs.contains("PROFILE" + Integer.toString(I))) {
			I++;
			if (I == 9999) return false;
		}
		_profilesPrefs.edit().putClass("PROFILE" + Integer.toString(I), profile).commit();
		
		profile.keyIndex = I;
		_profiles.add(profile);
		int profilesCount = _profilesPrefs.getInt("PROFILE_COUNT", 0);
		_profilesPrefs.edit().putInt("PROFILE_COUNT", profilesCount + 1).commit();
		
		return true;
		
	}
	
	public boolean RemoveProfile(int index) {
		
		if (_profiles == null) return false;
		if (_profiles.size() == 0) return false;
		if ((index < 0) || (index >= _profiles.size())) return false;
		
		// index is a position in the cached list and can differ from the key number once keys are
		// sparse.
		int keyIndex = _profiles.get(index).keyIndex;
		_profiles.remove(index);
		_profilesPrefs.edit().remove("PROFILE" + Integer.toString(keyIndex)).commit();
		
		int profilesCount = _profilesPrefs.getInt("PROFILE_COUNT", 0);
		_profilesPrefs.edit().putInt("PROFILE_COUNT", profilesCount - 1).commit();
		
		return true;
	}
	
	public void ClearAllProfiles() {
		// After wiping, the version and a zero count are written back, so the next load does not
		// treat the store as outdated.
		_profilesPrefs.edit().clear().commit();
		int profilesCount = 0;
		_profilesPrefs.edit().putInt("PROFILE_VERSION", _PROFILE_VERSION).commit();
		_profilesPrefs.edit().putInt("PROFILE_COUNT", profilesCount).commit();
		
		_profiles = new ArrayList<SProfile>();
	}
}
