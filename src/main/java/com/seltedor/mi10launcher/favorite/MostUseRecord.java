/*
 * A plain holder for one mostuse row, keyed by component and time frame.
 */
package com.seltedor.mi10launcher.favorite;

public final class MostUseRecord {
	public int id;
	public String packageName;
	public int count;
	public String componentName;
	public int timeFrame;
}
