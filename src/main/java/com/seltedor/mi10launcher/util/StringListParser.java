/*
 * Abstract hook that turns one string value into a list, with the format left to subclasses.
 */
package com.seltedor.mi10launcher.util;

import java.util.ArrayList;

public abstract class StringListParser {
	public abstract ArrayList parse(String value);
}
