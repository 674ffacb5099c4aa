/*
 * Keeps the login token in the app's default shared preferences and turns it into Base64
 * "name:secret" credential strings. storeToken writes the token fields plus an "isValid" flag, and
 * fetchToken reads them back into a Token. isLoggedIn and the getCredentials methods rely on those
 * stored keys, while deleteToken wipes the whole preferences file.
 */
package edu.gardevia.tacc.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import edu.gardevia.tacc.mobile.model.Token;

import org.apache.commons.codec.binary.Base64;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtil {
	
	private Context context;
	private String impersonate = "";
	
	public AuthUtil(Context context) {
		this.context = context;
	}
	
	public void setValid(Boolean isValid) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isValid", isValid);
		editor.commit();
	}
	
	public boolean storeToken(Token token) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("token", token.getToken())
			  .putString("username", token.getUsername())
			  .putString("created", token.getCreated().toString())
			  .putString("modified", new DateTime().toString())
			  .putString("expires", token.getExpires().toString())
			  .putString("impersonate", impersonate);
		
		// The flag is saved through its own editor and commit, so it persists even if the token
		// commit below fails; the returned value reflects only the token commit.
		setValid(true);
		
		return editor.commit();
	}
	
	public Token fetchToken() {
		
		JSONObject tokenObject = new JSONObject();
		Token token = new Token();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		try {
			tokenObject.put("token", prefs.getString("token", ""))
					   .put("username", prefs.getString("username", ""))
					   .put("created", prefs.getString("created", ""))
					   .put("modified", prefs.getString("modified", ""))
					   .put("expires", prefs.getString("expires", ""));
			
			// An empty stored token leaves the Token blank rather than hydrated, so callers get an
			// empty Token when nothing was stored.
			if(!tokenObject.get("token").equals("")) {
				token.hydrateFromJSON(tokenObject);
			}
			
			if(!impersonate.equals("")) {
				token.setImpersonate(impersonate);
			}
				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return token;
	}

	public String getCredentials(Context context) {
		AuthUtil util = new AuthUtil(context);
		Token token = util.fetchToken();
		return getCredentials(token);
	}

    public String getCredentials(Token token) {
    	
    	// Example: username "a" and token "b" give "a:b", which is returned Base64-encoded; if
    	// both are empty the string is just ":" and an empty string is returned.
    	String authString = token.getUsername() + ":" + token.getToken();
    	
    	if(!authString.equals(":")) {
    		return new String(Base64.encodeBase64(authString.getBytes()));
    	}
    	
    	return "";
    }

	public String getCredentials(String username, String password) {
		String authString = username + ":" + password;
		return new String(Base64.encodeBase64(authString.getBytes()));
	}

	public Boolean deleteToken(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in the default preferences, including isValid, not only the
		// token fields.
		editor.clear();
		return editor.commit();
	}
	
	public Boolean isLoggedIn() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		
		// A missing isValid counts as true, so a stored token and username are enough to mean
		// logged in; after setValid(false) or deleteToken this returns false.
		if(prefs.contains("token") && prefs.contains("username")
		  && prefs.getBoolean("isValid", true)) {
			return true;
		}
		
		return false;
	}
}
