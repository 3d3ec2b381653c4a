/*
 * Reads a gamepad layout XML file into a LayoutConfig. load opens the file, records its directory
 * in basePath and calls parse, which walks the document with a pull parser and sends each start
 * tag, matched by name ignoring case, to a handler. Handlers copy attributes into config objects
 * made by LayoutConfig and append them to lists that the ensure methods create on first use, so an
 * element works even without its enclosing element. Nesting and end tags are not checked, and
 * unknown tags are skipped.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.welranix.tvgamehelper.keymap.KeyCodeMap;
import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 
 * 手柄控件布局解析器
 * 
 */
public class XmlLayoutParser {

	private static final String TAG = XmlLayoutParser.class.getName();
	/**
	 * Directory of the file being loaded, with a trailing separator; load sets it before parse and
	 * every image path is prefixed with it. Being static, it is shared by all instances.
	 */
	private static String basePath;

	/**
	 * A missing orientation attribute throws NullPointerException, which load prints, returning
	 * null.
	 */
	private void parseCompanionApp(LayoutConfig cfg, XmlPullParser parser) {
		// CompanionApp
		String orientation = parser.getAttributeValue(null, "orientation");
		// 1 为横屏, 2 为竖屏
		if (orientation.equalsIgnoreCase("landscape")) {
			// Any value other than landscape, compared ignoring case, gives 2.
			cfg.orientation = 1;
		} else {
			cfg.orientation = 2;
		}
		// 设计分辨率
		cfg.designHeight = Integer.parseInt(parser.getAttributeValue(null, "width"));
		cfg.designWidth = Integer.parseInt(parser.getAttributeValue(null, "height"));
		// 背景图
		String image = parser.getAttributeValue(null, "background");
		// A missing background attribute yields basePath followed by the text "null".
		cfg.backgroundImage = basePath + image;

		String sensorSupport = parser.getAttributeValue(null, "sensor");
		// Sensor support is optional: if it is absent or any value but gravity, gravitySensor
		// keeps its existing value.
		if (sensorSupport != null) {
			if (sensorSupport.equalsIgnoreCase("gravity")) {
				cfg.gravitySensor = true;
			}
		}

	}

	/**
	 * Parses text of the form "{x,y}" into two floats. The braces are dropped by position, not
	 * checked, and each part goes through Integer.parseInt, so "{120,340}" gives [120.0, 340.0]
	 * while "{120, 340}" or "{1.5,2}" throws NumberFormatException, which load catches, returning
	 * null.
	 */
	private float[] parseFloatPair(String attr) {
		float[] position = new float[2];
		// 去除首尾大括号
		attr = attr.substring(1, attr.length() - 1);
		String[] values = attr.split(",");
		position[0] = Integer.parseInt(values[0]);
		position[1] = Integer.parseInt(values[1]);

		return position;
	}

	private void parseAnalog(LayoutConfig cfg, XmlPullParser parser) {
		ensureAnalog(cfg);

		StickConfig tg = cfg.createStick();
		// 位置
		String attr = parser.getAttributeValue(null, "position");
		tg.position = parseFloatPair(attr);

		attr = parser.getAttributeValue(null, "width");
		// Numeric attributes are required: a missing one passes null to Integer.parseInt, which
		// throws NumberFormatException and makes load return null.
		tg.width = Integer.parseInt(attr);
		// 高度
		attr = parser.getAttributeValue(null, "height");
		tg.height = Integer.parseInt(attr);
		// 背景尺寸
		attr = parser.getAttributeValue(null, "backgroundSize");
		tg.backgroundSize = Integer.parseInt(attr);
		// 背景图
		String path = parser.getAttributeValue(null, "backgroundImage");
		tg.backgroundImage = basePath + path;
		// 正常图
		path = parser.getAttributeValue(null, "stickImage");
		tg.stickImage = basePath + path;
		// 按压图
		path = parser.getAttributeValue(null, "stickImageOff");
		tg.stickImageOff = basePath + path;
		// 高度
		attr = parser.getAttributeValue(null, "stickHeight");
		tg.stickHeight = Integer.parseInt(attr);
		// 宽度
		attr = parser.getAttributeValue(null, "stickWidth");
		tg.stickWidth = Integer.parseInt(attr);
		// 类型
		attr = parser.getAttributeValue(null, "type");
		tg.keyCode = KeyCodeMap.getInstance().getKeyCode(attr);

		cfg.group.sticks.add(tg);

	}

	/**
	 * Parses "{a,b,c,d}" into four ints after dropping the first and last characters; fewer than
	 * four values throws ArrayIndexOutOfBoundsException and extra values are ignored. Example:
	 * "{0,0,640,360}" gives [0, 0, 640, 360].
	 */
	private int[] parseIntArray(String attr) {
		int[] area = new int[] { 0, 0, 0, 0 };
		// 去除首尾大括号
		attr = attr.substring(1, attr.length() - 1);
		String[] values = attr.split(",");
		area[0] = Integer.parseInt(values[0]);
		area[1] = Integer.parseInt(values[1]);
		area[2] = Integer.parseInt(values[2]);
		area[3] = Integer.parseInt(values[3]);

		return area;
	}

	/**
	 * Same attributes as parseAnalog plus an area rectangle; the result goes to group.triggers
	 * instead of group.sticks.
	 */
	private void parseFloatAnalog(LayoutConfig cfg, XmlPullParser parser) {
		ensureFloatAnalog(cfg);

		TriggerConfig tg = cfg.createTrigger();
		// 位置
		String attr = parser.getAttributeValue(null, "position");
		tg.position = parseFloatPair(attr);

		// 宽度
		attr = parser.getAttributeValue(null, "width");
		tg.width = Integer.parseInt(attr);
		// 高度
		attr = parser.getAttributeValue(null, "height");
		tg.height = Integer.parseInt(attr);
		// 背景尺寸

		attr = parser.getAttributeValue(null, "backgroundSize");
		tg.backgroundSize = Integer.parseInt(attr);
		// 背景图
		String path = parser.getAttributeValue(null, "backgroundImage");
		tg.backgroundImage = basePath + path;
		// 正常图
		path = parser.getAttributeValue(null, "stickImage");
		tg.stickImage = basePath + path;
		// 按压图
		path = parser.getAttributeValue(null, "stickImageOff");
		tg.stickImageOff = basePath + path;
		// 高度
		attr = parser.getAttributeValue(null, "stickHeight");
		tg.stickHeight = Integer.parseInt(attr);
		// 宽度
		attr = parser.getAttributeValue(null, "stickWidth");
		tg.stickWidth = Integer.parseInt(attr);

		// 区域
		attr = parser.getAttributeValue(null, "area");
		tg.area = parseIntArray(attr);

		// 类型
		attr = parser.getAttributeValue(null, "type");
		tg.keyCode = KeyCodeMap.getInstance().getKeyCode(attr);

		cfg.group.triggers.add(tg);
	}

	/**
	 * Fills the single panel in the group; a second dpad tag overwrites its position, size and
	 * image but keeps the keys already added.
	 */
	private void parseDpad(LayoutConfig cfg, XmlPullParser parser) {
		ensureDpad(cfg);
		// 位置
		String attr = parser.getAttributeValue(null, "position");
		cfg.group.panel.coords = parseFloatPair(attr);

		// 宽度
		attr = parser.getAttributeValue(null, "width");
		cfg.group.panel.width = Integer.parseInt(attr);
		// 高度
		attr = parser.getAttributeValue(null, "height");
		cfg.group.panel.height = Integer.parseInt(attr);

		// 背景图
		String path = parser.getAttributeValue(null, "backgroundImage");
		cfg.group.panel.imagePath = basePath + path;
	}

	/**
	 * Direction keys go into the panel's items; ensureDpadKey creates the panel first, so a
	 * dpadkey may come before its dpad tag and the dpad values are filled in later.
	 */
	private void parseDpadKey(LayoutConfig cfg, XmlPullParser parser) {
		ensureDpadKey(cfg);

		ButtonConfig tg = cfg.createButton();
		// 位置
		String attr = parser.getAttributeValue(null, "position");
		tg.coords = parseFloatPair(attr);

		// 宽度
		attr = parser.getAttributeValue(null, "width");
		tg.width = Integer.parseInt(attr);
		// 高度
		attr = parser.getAttributeValue(null, "height");
		tg.height = Integer.parseInt(attr);
		// 正常图
		String path = parser.getAttributeValue(null, "imageNormal");
		tg.imagePath = basePath + path;
		// 按压图
		path = parser.getAttributeValue(null, "imagePressed");
		tg.pressedImagePath = basePath + path;

		// 类型
		attr = parser.getAttributeValue(null, "direction");
		tg.keyCode = KeyCodeMap.getInstance().getKeyCode(attr);

		cfg.group.panel.items.add(tg);

	}

	/**
	 * Buttons live in cfg.buttons, outside the controls group, so parsing them never creates the
	 * group.
	 */
	private void parseButton(LayoutConfig cfg, XmlPullParser parser) {
		ensureButtons(cfg);

		ButtonConfig tg = cfg.createButton();
		// 位置
		String attr = parser.getAttributeValue(null, "position");
		tg.coords = parseFloatPair(attr);
		// 宽度
		attr = parser.getAttributeValue(null, "width");
		tg.width = Integer.parseInt(attr);
		// 高度
		attr = parser.getAttributeValue(null, "height");
		tg.height = Integer.parseInt(attr);
		// 正常图
		String path = parser.getAttributeValue(null, "imageNormal");
		tg.imagePath = basePath + path;
		// 按压图
		path = parser.getAttributeValue(null, "imagePressed");
		tg.pressedImagePath = basePath + path;
		// 类型
		attr = parser.getAttributeValue(null, "type");
		tg.keyCode = KeyCodeMap.getInstance().getKeyCode(attr);

		LogUtil.info(TAG, "button--type=" + attr + "  value=" + tg.keyCode);

		cfg.buttons.add(tg);
	}

	/**
	 * Returns null if the file cannot be opened or any parse step throws; the exception is only
	 * printed. Once opened, the stream is closed on both paths.
	 */
	public LayoutConfig load(Context context, String path, String name) {
		LayoutConfig layout = null;
		InputStream source = null;
		try {
			// Set before opening so that every handler called from parse resolves images against
			// this directory.
			basePath = path + File.separator;
			source = new FileInputStream(path + File.separator + name);
			layout = parse(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (source != null) {
			try {
				source.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return layout;
	}

	// 解析xml文件
	LayoutConfig parse(InputStream source) throws IOException, XmlPullParserException {
		LayoutConfig cfg = new LayoutConfig();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(source, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				String node = parser.getName();
				// The container tags controls and buttons only create their lists; the content
				// comes from their child tags.
				if (node.equalsIgnoreCase("CompanionApp")) {
					this.parseCompanionApp(cfg, parser);
				} else if (node.equalsIgnoreCase("controls")) {
					ensureControls(cfg);
				} else if (node.equalsIgnoreCase("analog")) {
					this.parseAnalog(cfg, parser);
				} else if (node.equalsIgnoreCase("floatAnalog")) {
					this.parseFloatAnalog(cfg, parser);
				} else if (node.equalsIgnoreCase("dpad")) {
					this.parseDpad(cfg, parser);
				} else if (node.equalsIgnoreCase("dpadkey")) {
					this.parseDpadKey(cfg, parser);
				} else if (node.equalsIgnoreCase("buttons")) {
					ensureButtons(cfg);
				} else if (node.equalsIgnoreCase("button")) {
					this.parseButton(cfg, parser);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}

			eventType = parser.next();
		}

		return cfg;

	}

	/**
	 * Each ensure method creates only what is still null, so repeated calls keep earlier contents;
	 * ensureDpadKey calls ensureDpad, which calls ensureControls, so the whole chain exists before
	 * anything is added.
	 */
	void ensureControls(LayoutConfig cfg) {
		if (cfg.group == null) {
			cfg.group = cfg.createGroup();
		}
	}

	void ensureAnalog(LayoutConfig cfg) {
		ensureControls(cfg);
		if (cfg.group.sticks == null) {
			cfg.group.sticks = cfg.newKeyList();
		}
	}

	void ensureFloatAnalog(LayoutConfig cfg) {
		ensureControls(cfg);
		if (cfg.group.triggers == null) {
			cfg.group.triggers = cfg.newKeyList();
		}
	}

	void ensureDpad(LayoutConfig cfg) {
		ensureControls(cfg);
		if (cfg.group.panel == null) {
			cfg.group.panel = cfg.createPanel();
		}
	}

	void ensureDpadKey(LayoutConfig cfg) {
		ensureDpad(cfg);
		if (cfg.group.panel.items == null) {
			cfg.group.panel.items = cfg.newPadList();
		}
	}

	void ensureButtons(LayoutConfig cfg) {
		if (cfg.buttons == null) {
			cfg.buttons = cfg.newButtonList();
		}
	}

}
