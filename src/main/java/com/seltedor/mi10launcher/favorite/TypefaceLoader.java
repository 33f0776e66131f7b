/*
 * Builds a Typeface from a theme font preference made of semicolon-separated parts: name,
 * modifier, source type, package and file path. The "system" source uses a named system family,
 * "sdcard" loads a file, and any other value loads an asset from another installed package. A null
 * result leaves the default font.
 */
package com.seltedor.mi10launcher.favorite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.seltedor.mi10launcher.settings.LauncherPreferences;

import java.io.File;
import java.util.ArrayList;

public final class TypefaceLoader {
	private static ArrayList fontCache = null;
	private static TypefaceLoader instance = null;

	/**
	 * Unknown words, such as Light or Condensed, map to NORMAL.
	 */
	private static int parseStyle(String style) {
		if (style.equals("BOLD")) {
			return Typeface.BOLD;
		} else if (style.equals("ITALIC")) {
			return Typeface.ITALIC;
		} else if (style.equals("BOLD_ITALIC")) {
			return Typeface.BOLD_ITALIC;
		}
		return Typeface.NORMAL;
	}

	public static Typeface getTypeface(Context context) {
		String themeFont = LauncherPreferences.getThemeFont(context);
		if (themeFont != null && !themeFont.isEmpty()) {
			String[] parts = themeFont.split(";");
			// Fewer than five parts, or DEFAULT with NORMAL, returns null. For example,
			// "DEFAULT;NORMAL;system;x;y" gives null.
			if (parts.length < 5 || (parts[0].equals("DEFAULT") && parts[1].equals("NORMAL"))) {
				return null;
			}
			return createTypeface(context, parts[0], parts[1], parts[2], parts[3], parts[4], context.getPackageManager());
		}
		return null;
	}

	private static Typeface createTypeface(Context context, String fontName, String modifier, String fontType, String packagename, String fileUrl, PackageManager packageManager) {
		Typeface font = null;
		if (fontType.equals("system")) {
			String systemFontName = fontName;
			// For SANS_SERIF the modifier picks a family: "SANS_SERIF;Light;system;p;f" asks for
			// sans-serif-light with NORMAL style.
			if (fontName.equals("SANS_SERIF")) {
				if (modifier.equals("Light")) {
					systemFontName = "sans-serif-light";
				} else if (modifier.equals("Condensed")) {
					systemFontName = "sans-serif-condensed";
				} else if (modifier.equals("Thin")) {
					systemFontName = "sans-serif-thin";
				}
			}
			font = Typeface.create(systemFontName, parseStyle(modifier));
		} else if (fontType.equals("sdcard")) {
			try {
				font = Typeface.createFromFile(new File(fileUrl));
			} catch (Exception e) {
				font = null;
			}
		} else {
			try {
				Resources resources = packageManager.getResourcesForApplication(packagename);
				font = Typeface.createFromAsset(resources.getAssets(), fileUrl);
			} catch (Exception e3) {
				try {
					// This is tried only when reading the package's resources fails.
					Context fontContext = context.createPackageContext(packagename, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
					font = Typeface.createFromAsset(fontContext.getAssets(), fileUrl);
				} catch (Exception e4) {
					font = null;
				}
			}
		}
		return font;
	}

	/**
	 * Returns style flags only for non-system fonts, because system fonts get their style inside
	 * createTypeface. For example, "Foo;BOLD;sdcard;p;f" gives Typeface.BOLD, and an unset
	 * preference gives 0.
	 */
	public static int getStyleFlags(Context context) {
		String themeFont = LauncherPreferences.getThemeFont(context);
		if (themeFont != null && !themeFont.isEmpty()) {
			String[] parts = themeFont.split(";");
			if (parts.length < 5 || parts[2].equals("system")) {
				return 0;
			}
			return parseStyle(parts[1]);
		}
		return 0;
	}
}
