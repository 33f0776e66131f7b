/*
 * Registers the example overlay provider before the base Launcher onCreate runs.
 */
package com.seltedor.mi10launcher.testing;

import android.os.Bundle;

import com.seltedor.mi10launcher.Launcher;

public class LauncherExtension extends Launcher {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setOverlayProvider(new ExampleOverlayController(this));
		super.onCreate(savedInstanceState);
	}
	
}
