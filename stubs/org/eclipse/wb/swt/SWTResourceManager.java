// Stand-in for WindowBuilder's SWTResourceManager, which no package registry serves: only the
// members this program calls, each resource made once and kept for the program's life.
package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Font> fonts = new HashMap<String, Font>();
	private static final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * The system colour of the given SWT.COLOR_* id.
	 */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(Display.getCurrent(), name, height, style);
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * The image at path, read from the classpath relative to clazz.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream stream = clazz.getResourceAsStream(path)) {
				image = new Image(Display.getCurrent(), stream);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			images.put(key, image);
		}
		return image;
	}
}
