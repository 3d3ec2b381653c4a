/*
 * Process-wide list of ConnectionConfig entries, created on the first getInstance call. Entries
 * are added without duplicates (by equals), read or replaced by index, and found or updated by
 * packageName through a linear scan.
 */
package com.welranix.tvgamehelper;

import com.welranix.tvgamehelper.model.ConnectionConfig;

import java.util.ArrayList;
import java.util.List;

public class SettingManager {

	private List items;
	private static SettingManager instance = null;

	private SettingManager() {
		items = new ArrayList();
	}

	public static SettingManager getInstance() {
		if (instance == null) {
			instance = new SettingManager();
		}
		return instance;
	}

	/**
	 * Returns null for an index outside 0..size-1.
	 */
	public ConnectionConfig getItem(int index) {
		ConnectionConfig info = null;
		if (index >= 0 && index < items.size()) {
			info = (ConnectionConfig) items.get(index);
		}
		return info;
	}
	
	/**
	 * Returns the version of the first entry whose packageName matches, or null; an entry with a null
	 * packageName throws.
	 */
	public String getValueByKey(String packageName){
		String value = null;
		for(int i=0; i<items.size(); i++){
			ConnectionConfig cf = (ConnectionConfig) items.get(i);
			if(cf.packageName.equals(packageName)){
				value = cf.version;
				break;
			}
		}
		return value;
	}

	public void setItem(ConnectionConfig info, int position) {
		// Only the upper bound is checked: a null info or a position at or past the end is
		// ignored, but a negative position reaches List.set and throws IndexOutOfBoundsException.
		if (position < items.size() && info != null) {
			items.set(position, info);
		}
	}
	
	/**
	 * Updates every entry with a matching package, not only the first.
	 */
	public void setCodeByKey(String packageName, int code){
		for(int i= 0; i< items.size(); i++){
			ConnectionConfig cf = (ConnectionConfig) items.get(i);
			if(cf.packageName.equals(packageName)){
				cf.state = code;
				// Stores the same object back, so the list itself is unchanged; the state change
				// was already made on cf.
				items.set(i, cf);
			}
		}
	}

	public boolean addItem(ConnectionConfig info) {
		boolean isAdded = false;
		// Duplicates are judged by ConnectionConfig.equals; a rejected entry returns false and
		// leaves the list unchanged.
		if (items.indexOf(info) == -1) {
			items.add(info);
			isAdded = true;
		}
		return isAdded;
	}

	public int getCount() {
		return items.size();
	}
	
	public void clear(){
		items.clear();
	}
}
