/*
 * A plain holder for one favorite row, filled in by saveFavorite's lookup.
 */
package com.seltedor.mi10launcher.favorite;

public final class FavoriteRecord {
	public int id;
	public String componentName;
	public String packageName;
	public int count;
	public int installed;
	public int lastAccess;
}
