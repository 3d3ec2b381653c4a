/*
 * Robolectric tests for XmlLayoutParser and GamePadUtils. Each test writes XML or a zip into a
 * layouts folder under the app cache. It then checks the LayoutConfig that load returns: sticks,
 * triggers, the dpad panel and buttons with keycodes and image paths resolved against that folder.
 * Missing, incomplete or truncated files must give null, and a zip holding only a folder entry
 * must extract cleanly.
 */
package com.welranix.tvgamehelper.GamePadUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Layout files become the configs LayoutManager builds controls from; bad files give no layout. */
@RunWith(RobolectricTestRunner.class)
public class XmlLayoutParserTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Kept in the app cache, so test files never touch external storage.
	 */
	private final File dir = new File(context.getCacheDir(), "layouts");

	@Test
	public void everyControlLandsInTheFieldsLayoutManagerReads() throws Exception {
		write("pad.xml", "<CompanionApp orientation=\"landscape\" width=\"1280\" height=\"720\" background=\"bg.png\"><controls>"
				+ "<analog position=\"{160,380}\" width=\"240\" height=\"240\" backgroundSize=\"100\" backgroundImage=\"ring.png\""
				+ " stickImage=\"knob.png\" stickImageOff=\"knob_on.png\" stickWidth=\"120\" stickHeight=\"110\" type=\"leftStick\"/>"
				+ "<floatAnalog position=\"{900,380}\" width=\"200\" height=\"200\" backgroundSize=\"80\" backgroundImage=\"ring.png\""
				+ " stickImage=\"knob.png\" stickImageOff=\"knob_on.png\" stickWidth=\"90\" stickHeight=\"90\" area=\"{640,0,1280,720}\""
				+ " type=\"rightStick\"/>"
				+ "<dpad position=\"{440,380}\" width=\"240\" height=\"240\" backgroundImage=\"pad.png\">"
				+ "<dpadkey position=\"{520,380}\" width=\"80\" height=\"80\" imageNormal=\"u.png\" imagePressed=\"u_on.png\" direction=\"up\"/>"
				+ "<dpadkey position=\"{440,460}\" width=\"80\" height=\"80\" imageNormal=\"l.png\" imagePressed=\"l_on.png\" direction=\"LEFT\"/>"
				+ "</dpad></controls><buttons>"
				+ "<button position=\"{1020,440}\" width=\"120\" height=\"100\" imageNormal=\"a.png\" imagePressed=\"a_on.png\" type=\"A\"/>"
				+ "<button position=\"{0,0}\" width=\"10\" height=\"10\" imageNormal=\"t.png\" imagePressed=\"t_on.png\" type=\"turbo\"/>"
				+ "</buttons></CompanionApp>");
		// Image attributes such as "bg.png" come back prefixed with the folder and separator
		// passed here.
		LayoutConfig layout = new XmlLayoutParser().load(context, dir.getPath(), "pad.xml");
		String base = dir.getPath() + File.separator;

		// "landscape" is read as 1.
		assertEquals(1, layout.orientation);
		assertEquals(1280, layout.designHeight);
		assertEquals(base + "bg.png", layout.backgroundImage);
		// An analog control becomes a StickConfig in group.sticks. Type "leftStick" becomes
		// keyCode 1, and each attribute lands in the field of the same name.
		StickConfig stick = (StickConfig) layout.group.sticks.get(0);
		assertEquals(1, stick.keyCode);
		assertArrayEquals(new float[] { 160, 380 }, stick.position, 0);
		assertEquals(100, stick.backgroundSize);
		assertEquals(base + "knob_on.png", stick.stickImageOff);
		assertEquals(110, stick.stickHeight);
		// A floatAnalog becomes a TriggerConfig. Its "{640,0,1280,720}" area parses to four ints,
		// and "rightStick" becomes keyCode 2.
		TriggerConfig trigger = (TriggerConfig) layout.group.triggers.get(0);
		assertArrayEquals(new int[] { 640, 0, 1280, 720 }, trigger.area);
		assertEquals(2, trigger.keyCode);
		assertArrayEquals(new float[] { 440, 380 }, layout.group.panel.coords, 0);
		assertEquals(base + "pad.png", layout.group.panel.imagePath);
		// Dpad keys are kept in document order. Directions are matched regardless of case, so "up"
		// and "LEFT" both become DPAD keycodes.
		ButtonConfig left = (ButtonConfig) layout.group.panel.items.get(1);
		assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, left.keyCode);
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, ((ButtonConfig) layout.group.panel.items.get(0)).keyCode);
		ButtonConfig a = (ButtonConfig) layout.buttons.get(0);
		assertArrayEquals(new float[] { 1020, 440 }, a.coords, 0);
		assertEquals(base + "a.png", a.imagePath);
		assertEquals(base + "a_on.png", a.pressedImagePath);
		assertEquals(KeyEvent.KEYCODE_BUTTON_A, a.keyCode);
		// The unknown type "turbo" still produces a button, but with KEYCODE_UNKNOWN.
		assertEquals(KeyEvent.KEYCODE_UNKNOWN, ((ButtonConfig) layout.buttons.get(1)).keyCode);
	}

	@Test
	public void missingOrBrokenFilesGiveNoLayout() throws Exception {
		write("no_orientation.xml", "<CompanionApp width=\"1280\" height=\"720\" background=\"bg.png\"/>");
		write("cut.xml", "<CompanionApp orientation=\"landscape\" width=\"1280\" height=\"720\"><buttons><button position=\"{1,");
		XmlLayoutParser parser = new XmlLayoutParser();
		// An absent file, a missing orientation and XML cut off mid-attribute each give null, and
		// none of them throws.
		assertNull(parser.load(context, dir.getPath(), "absent.xml"));
		assertNull(parser.load(context, dir.getPath(), "no_orientation.xml"));
		assertNull(parser.load(context, dir.getPath(), "cut.xml"));
	}

	@Test
	public void zipWithOnlyAFolderExtractsWithoutError() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// A zip holding a single directory entry and no files.
		zip.putNextEntry(new ZipEntry("images/"));
		zip.close();
		dir.mkdirs();
		GamePadUtils.extractZipStream(new ByteArrayInputStream(bytes.toByteArray()), dir.getPath());
		assertTrue(new File(dir, "images").isDirectory());
	}

	/**
	 * Creates the folder if needed and writes the text as UTF-8, replacing any earlier file of
	 * that name.
	 */
	private void write(String name, String text) throws Exception {
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
