/*
 * Runs tests in the Robolectric sandbox, but also loads every javax.microedition class through the
 * sandbox loader so those classes see the same Android classes as the app.
 */
package com.cylazo.zlfy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's part: Robolectric never loads javax.* classes into its Android sandbox, but the
 * J2ME runtime's javax.microedition classes are the app's own and use Android's, so they are
 * loaded there too.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the default configuration, so every list carries over unchanged
		// into the new one.
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// A prefix match on the class name; all other classes keep the default decision.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
