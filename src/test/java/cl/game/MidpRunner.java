/*
 * Runs each test in a Robolectric sandbox whose class loader also takes javax.microedition
 * classes. For each test method it takes the default configuration, reads its nine private fields
 * by reflection, and passes them to a subclass whose shouldAcquire adds that package prefix. Every
 * other setting passes through unchanged.
 */
package cl.game;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its sandbox, so the J2ME layer in
 * javax.microedition would see the plain Android jar. This runner has the sandbox take that
 * package too.
 */
public class MidpRunner extends RobolectricTestRunner {

	public MidpRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		// Starts from the configuration the default runner would use, so the acquire rule is the
		// only thing that differs.
		InstrumentationConfiguration c = super.createClassLoaderConfig(m);
		try {
			// The fields are read in the order the superclass constructor takes them; if the order
			// differs, values go into the wrong settings.
			return new Acquire((Map) field(c, "classNameTranslations"), (Collection) field(c, "interceptedMethods"),
					(Collection) field(c, "instrumentedPackages"), (Collection) field(c, "instrumentedClasses"),
					(Collection) field(c, "classesToNotAcquire"), (Collection) field(c, "packagesToNotAcquire"),
					(Collection) field(c, "classesToNotInstrument"), (Collection) field(c, "packagesToNotInstrument"),
					(String) field(c, "classesToNotInstrumentRegex"));
		} catch (Exception e) {
			// A missing or unreadable field fails the test run instead of running with the default
			// configuration.
			throw new RuntimeException(e);
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// The lookup goes through InstrumentationConfiguration.class and not o.getClass(), because
		// these fields are declared on that class.
		Field f = InstrumentationConfiguration.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static class Acquire extends InstrumentationConfiguration {
		Acquire(Map a, Collection b, Collection c, Collection d, Collection e, Collection f, Collection g,
				Collection h, String i) {
			super(a, b, c, d, e, f, g, h, i);
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The prefix ends with a dot, so it matches that package and its subpackages only;
			// every other class name goes to the default rule.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
