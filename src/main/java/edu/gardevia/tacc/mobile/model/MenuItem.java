/*
 * Holds one menu entry: a label, an icon resource id, an Intent to fire on click and an order
 * value. Every constructor takes a Context. The int overloads use it to look label strings up in
 * the app's resources, and setMenuClickIntent(Class) uses it to build an explicit Intent.
 */
package edu.gardevia.tacc.mobile.model;

import android.content.Context;
import android.content.Intent;

public class MenuItem {

	private String menuItem = "";
	/**
	 * Stays 0 unless a constructor or setMenuIcon sets it.
	 */
	private int menuIcon;
	private Intent menuClickIntent = null;
	/**
	 * Stored for callers to sort by; nothing in this class reads it except its getter.
	 */
	private int menuOrder = 0;
	
	private Context context;
	
	public MenuItem(Context context) {
		this.context = context;
	}
	
	public MenuItem(Context context, int itemResId) {
		this.context = context;
		this.menuItem = context.getResources().getString(itemResId);
	}
	
	public MenuItem(Context context, int itemResId, int iconResId) {
		this.context = context;
		this.menuItem = context.getResources().getString(itemResId);
		this.menuIcon = iconResId;
	}
	
	public MenuItem(Context context, String item) {
		this.context = context;
		this.menuItem = item;
	}
	
	public MenuItem(Context context, String item, int icon) {
		this.context = context;
		this.menuItem = item;
		this.menuIcon = icon;
	}

	/**
	 * Reads the icon id as a string resource id, so it works only when that id names a string;
	 * with the default 0, getString throws Resources.NotFoundException.
	 */
	public String getIconAsString() {
		return context.getResources().getString(this.menuIcon);
	}
	
	public String getMenuItem() {
		return menuItem;
	}

	public int getMenuIcon() {
		return menuIcon;
	}

	public Intent getMenuClickIntent() {
		return menuClickIntent;
	}

	public MenuItem setMenuItem(String menuItem) {
		this.menuItem = menuItem;
		return this;
	}
	
	public MenuItem setMenuItem(int menuItem) {
		this.menuItem = context.getResources().getString(menuItem);
		return this;
	}

	public MenuItem setMenuIcon(int menuIcon) {
		this.menuIcon = menuIcon;
		return this;
	}

	public MenuItem setMenuClickIntent(Intent menuClickIntent) {
		this.menuClickIntent = menuClickIntent;
		return this;
	}
	
	public MenuItem setMenuClickIntent(Class clazz) {
		this.menuClickIntent = new Intent(context, clazz);
		return this;
	}
	
	public MenuItem setMenuOrder(int menuOrder) {
		this.menuOrder = menuOrder;
		return this;
	}
	
	public int getMenuOrder() {
		return this.menuOrder;
	}
}
