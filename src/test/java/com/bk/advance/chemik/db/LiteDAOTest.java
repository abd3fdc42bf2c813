/*
 * Exercises LiteDAO, taken from LiteDAO.getInstance, against the app's data under Robolectric: the
 * database build started by LoadingActivity, element info in two languages, helper compounds for
 * sets of typed elements, compound subtype and dissociation flags, and product lookups for
 * substrates. Elements are found by symbol in MendeleevTableAdapter, so lookups use the same
 * ElementUI objects the table holds. helpers() and substrates() wrap them in the shapes
 * findHelpers and findProductsBySubstracts take.
 */
package com.bk.advance.chemik.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bk.advance.chemik.activity.LoadingActivity;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.app.MatrixProduct;
import com.bk.advance.chemik.exception.DefinedNotPossibleReactionException;
import com.bk.advance.chemik.exception.SubstractsNotFoundException;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.util.MendeleevTableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiteDAOTest {

	private Context context;
	private DAO dao;
	private MendeleevTableAdapter table;

	/**
	 * Runs before each test, so each test gets a new table adapter over the application context.
	 */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		dao = LiteDAO.getInstance(context);
		table = new MendeleevTableAdapter(context);
	}

	/** The delayed build runs off the main thread, so the next screen is not held up. */
	@Test
	public void loadingActivityBuildsTheDatabase() throws InterruptedException {
		// The one-element array and the latch let the log stream, which may be called on another
		// thread, report which thread logged the insert.
		final Thread[] builder = new Thread[1];
		final CountDownLatch built = new CountDownLatch(1);
		// Replacing ShadowLog.stream routes the log output here; only println is overridden, and a
		// line containing "Data inserted" marks the end of the build.
		ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				if (line.contains("Data inserted")) {
					builder[0] = Thread.currentThread();
					built.countDown();
				}
			}
		};
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Right after setup the database file does not exist yet, because the build is delayed.
		assertFalse(context.getDatabasePath(DatabaseManager.CHEMIK_DB_NAME).exists());
		// Advancing the main looper by two seconds runs the delayed task that starts the build.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// Waits at most 30 seconds for the log line; a false result fails the test instead of
		// hanging.
		assertTrue(built.await(30, TimeUnit.SECONDS));
		// Puts the log stream back so later tests are not captured by this one.
		ShadowLog.stream = null;
		// The insert must be logged on a thread other than the test's; join waits for that thread
		// so the file check below sees the finished build.
		assertNotSame(Thread.currentThread(), builder[0]);
		builder[0].join();
		assertTrue(context.getDatabasePath(DatabaseManager.CHEMIK_DB_NAME).exists());
	}

	@Test
	public void findElementInfoFillsEveryFieldInPolishAndEnglish() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each language is made current before the lookup of id 26; every field must come back
		// non-blank, and symbol and mass are the same in both languages.
		for (int language : new int[] { Language.POLISH, Language.ENGLISH }) {
			Language.setCurrentLanguage(activity, new Intent(), language);
			ElementInfo info = dao.findElementInfo(26, language);
			for (String field : new String[] { info.getSymbol(), info.getName(), info.getLatinName(),
					info.getGroup_name(), info.getPeriod(), info.getAtomic_no(), info.getMass(), info.getState(),
					info.getColor(), info.getSmell(), info.getDescription(), info.getChemicalProperties(),
					info.getUse(), info.getRecive(), info.getDiscoveredBy(), info.getYear(), info.getDiscoveryPlace(),
					info.getNameOrigin(), info.getProtonsCount(), info.getElectronsCount(),
					info.getValenceElectronsCount(), info.getImageName() }) {
				assertNotNull(field);
				assertFalse(field.trim().isEmpty());
			}
			assertEquals("Fe", info.getSymbol());
			// Mass is stored as text; parsed, it must be within 0.01 of 55.845.
			assertEquals(55.845, Double.parseDouble(info.getMass()), 0.01);
		}
		assertEquals("Iron", dao.findElementInfo(26, Language.ENGLISH).getName());
		Language.setCurrentLanguage(activity, new Intent(), Language.POLISH);
		assertEquals("Żelazo", dao.findElementInfo(26, Language.POLISH).getName());
	}

	@Test
	public void findHelpersNamesTheCompoundsOfTheTypedElements() {
		// Na with Cl gives exactly one helper; H with O gives one named by the water string
		// resource.
		assertEquals(Arrays.asList("sodium chloride"), names(helpers("Na", "Cl")));
		assertEquals(Arrays.asList(context.getString(com.bk.advance.chemik.pro.R.string.water)), names(helpers("H", "O")));
		List<String> ironOxides = names(helpers("Fe", "O"));
		assertEquals(2, ironOxides.size());
		// The two iron oxides may come in either order, so each marker is looked for in both
		// names.
		assertTrue(ironOxides.toString(), ironOxides.get(0).contains("(II)") || ironOxides.get(1).contains("(II)"));
		assertTrue(ironOxides.toString(), ironOxides.get(0).contains("(III)") || ironOxides.get(1).contains("(III)"));
		Helper[] acid = helpers("H", "S", "O");
		// The first helper for H, S and O must be compound 1447, named by the sulfer_6_acid
		// string.
		assertEquals(1447, acid[0].getCompound().getId());
		assertEquals(context.getString(com.bk.advance.chemik.pro.R.string.sulfer_6_acid), acid[0].getName());
	}

	@Test
	public void compoundSubtypeAndDissociationComeFromTheData() {
		assertEquals("salt", dao.getCompoundSubtype(helpers("Na", "Cl")[0].getCompound().getId()));
		assertTrue(dao.isDisotiating(helpers("Na", "Cl")[0].getCompound().getId()));
		// 361 is the id of the product of H and O checked in the next test.
		assertFalse(dao.isDisotiating(361));
	}

	@Test
	public void findProductsBySubstractsGivesTheProductSets() throws Exception {
		// Every lookup here passes 2 as the last argument; H with O yields one product set whose
		// first product is 361.
		List<MatrixProduct> water = dao.findProductsBySubstracts(substrates(element("H"), element("O")), 2);
		assertEquals(1, water.size());
		assertEquals(361, water.get(0).getProducts().get(0).getId());

		List<MatrixProduct> carbonOxides = dao.findProductsBySubstracts(substrates(element("C"), element("O")), 2);
		assertEquals(2, carbonOxides.size());

		ComponentComposite water361 = helpers("H", "O")[0].getCompound();
		// A compound can be a substrate too: Na with the water helper yields one set of two
		// products, one of them 400.
		List<MatrixProduct> hydroxide = dao.findProductsBySubstracts(substrates(element("Na"), water361), 2);
		assertEquals(1, hydroxide.size());
		List<ComponentComposite> products = hydroxide.get(0).getProducts();
		assertEquals(2, products.size());
		assertTrue(products.get(0).getId() == 400 || products.get(1).getId() == 400);
		// The other product may be marked an element or have length one; either form passes.
		assertTrue(products.get(0).isElement() || products.get(1).isElement()
				|| products.get(0).getCompoundLenght() == 1 || products.get(1).getCompoundLenght() == 1);
	}

	@Test
	public void findProductsBySubstractsRejectsImpossibleAndUnknownReactions() throws Exception {
		// HCl comes from the helpers for H and Cl; Au with it is defined as impossible and throws
		// DefinedNotPossibleReactionException, while Na with Cl has no entry and throws
		// SubstractsNotFoundException.
		ComponentComposite hcl = helpers("H", "Cl")[0].getCompound();
		try {
			dao.findProductsBySubstracts(substrates(element("Au"), hcl), 2);
			fail("Au + HCl is defined as impossible");
		} catch (DefinedNotPossibleReactionException expected) {
		}
		try {
			dao.findProductsBySubstracts(substrates(element("Na"), element("Cl")), 2);
			fail("Na + Cl has no reaction in the data");
		} catch (SubstractsNotFoundException expected) {
		}
	}

	private Helper[] helpers(String... symbols) {
		ComponentElement[] elements = new ComponentElement[symbols.length];
		for (int i = 0; i < symbols.length; i++) {
			elements[i] = element(symbols[i]);
		}
		// Always asks in Language.ENGLISH, which the name assertions above rely on.
		return dao.findHelpers(elements, Language.ENGLISH);
	}

	private ElementUI element(String symbol) {
		// Scans every cell of the adapter; cells that are null or have no positive id are skipped
		// before the symbol is compared.
		for (int i = 0; i < table.getCount(); i++) {
			ElementUI e = (ElementUI) table.getItem(i);
			if (e != null && e.getId() > 0 && e.getSymbol().equals(symbol))
				return e;
		}
		// A symbol not in the table fails at once, with the symbol as the message.
		throw new IllegalArgumentException(symbol);
	}

	private static List<ComponentComposite> substrates(Component... parts) {
		List<ComponentComposite> list = new ArrayList<ComponentComposite>();
		for (Component part : parts) {
			// A composite is passed on as it is; a single element is wrapped in a one-part
			// composite, since the lookup takes composites.
			list.add(part instanceof ComponentComposite ? (ComponentComposite) part
					: new ComponentComposite(new Component[] { part }));
		}
		return list;
	}

	private static List<String> names(Helper[] helpers) {
		List<String> names = new ArrayList<String>();
		for (Helper helper : helpers) {
			names.add(helper.getName());
		}
		return names;
	}
}
