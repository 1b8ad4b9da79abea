/*
 * Stores game state as separate SharedPreferences keys, with one getter and one setter per value.
 * Setters open an editor, put the value and call commit(), which writes synchronously. Some
 * getters seed a default when nothing usable is stored, save it and read it again: progressive
 * becomes 10000, credits 250, purchases eight flags with only index 0 set, and the date the
 * current time.
 */
package slot.game.engine;

import android.content.SharedPreferences;

import java.util.Date;

public class PersistentStateManager {

	private SharedPreferences sharedPreferences;
	
	
	public PersistentStateManager(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}
	
	public void SetProgressive(int progressive) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("progressive", progressive);
		edit.commit();
	}
	
	public void SetFirst(int progressive) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("first", progressive);
		edit.commit();
	}
	
	
	public int GetFirst() {
		return sharedPreferences.getInt("first", 0);
	}
	
	
	public void SetCount(int count) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("count", count);
		edit.commit();
	}
	
	
	public int GetCount() {
		return sharedPreferences.getInt("count", 0);
	}
	
	
	public void SetSecond(int second) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("second", second);
		edit.commit();
	}
	
	
	public int GetSecond() {
		return sharedPreferences.getInt("second", 0);
	}
	
	
	public void SetHN(int i) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("hn", i);
		edit.commit();
	}
	
	
	public int GetHN() {
		return sharedPreferences.getInt("hn", 0);
	}
	
	
	public int GetProgressive() {
		
		int c = sharedPreferences.getInt("progressive", 0);
		
		// A stored 0 counts as unset, so a progressive of exactly 0 reads back as 10000.
		if (c == 0) {
			SetProgressive(10000);
			c = GetProgressive();
		}
			
		
		return c;
	}
	
	
	public void SetCredits(int credits) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("credits", credits);
		edit.commit();
	}
	
	
	public int GetCredits() {
		
		int c = sharedPreferences.getInt("credits", 0);
		
		// Zero or negative credits count as unset, so reaching 0 credits refills to 250 on the
		// next read.
		if (c <= 0) {
			SetCredits(250);
			c = GetCredits();
		}
			
		
		return c;
	}
	
	
	public boolean[] GetPurchases() {
		
		String purchases = sharedPreferences.getString("purchases", "");
		boolean[] arrayPur;
		if (purchases == "") {
			// The seed list is saved and then reread, so the returned array comes from parsing the
			// stored string.
			arrayPur = new boolean[8];
			arrayPur[0] = true;
			SetPurchases(arrayPur);
			arrayPur = GetPurchases();
		}
		else {
			// Stored as index:value pairs joined by commas, e.g. "0:true,1:false". The array
			// length equals the pair count, and each pair sets the flag at its index.
			String[] arrayPurchases = purchases.split(",");
			
			arrayPur = new boolean[arrayPurchases.length];
			for (int i = 0; i < arrayPurchases.length; i++) {
				String[] values = arrayPurchases[i].split(":");
				arrayPur[new Integer(values[0]).intValue()] = new Boolean(values[1]);				
			}			
		}
			
		return arrayPur;
	}
	
	
	
	public void SetPurchases(boolean[] purchases) {
		String val = "";
		
		for (int i = 0; i < purchases.length; i++) {
			// Builds e.g. "0:true,1:false,", and the trailing comma is cut before storing.
			val += i + ":" + purchases[i] + ",";
		}
		
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("purchases", val.substring(0, val.length() - 1));
		edit.commit();
	}
	
	
	public int GetId() {
		return sharedPreferences.getInt("id", -1);
	}

	public Date getDate() {
		
		long date = sharedPreferences.getLong("longdatetime", -1);
		
		// -1 marks that no date is stored. The current time is saved and reread, so later calls
		// return that same date.
		if (date == -1) {
			setDate(new Date());
			return getDate();
		}
		
		return new Date(date);

	}
	
	public void setDate(Date date) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putLong("longdatetime", date.getTime());
		edit.commit();
	}
	
	
	public void SetId(int id) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("id", id);
		edit.commit();				
	}
	
	
	public String GetName() {
		return sharedPreferences.getString("name", null);
	}
	
	
	
	public void SetName(String name) {

		// An empty name is not written, so any earlier name stays.
		if (!"".equals(name)) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("name", name);
			edit.commit();				
		}
	}
	
	
}
