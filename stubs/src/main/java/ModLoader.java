import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's mod loader: not the loader, only the calls the mod makes. It records and
 * prints what each mod hands it.
 */
public class ModLoader {

	public static final List blocks = new ArrayList();
	public static final Map names = new HashMap();
	/** Each override's image name: the texture index handed back for it is its place here, from 1 on. */
	public static final List overrides = new ArrayList();
	/** Each recipe as its output stack followed by its pattern and keys. */
	public static final List recipes = new ArrayList();

	public static void registerBlock(Block block) {
		blocks.add(block);
		System.out.println("ModLoader: registered " + block);
	}

	public static void addName(Object thing, String name) {
		names.put(thing, name);
		System.out.println("ModLoader: named " + thing + " \"" + name + "\"");
	}

	/**
	 * Reads the image from the classpath and hands back the next free texture index.
	 */
	public static int addOverride(String texture, String image) {
		URL url = ModLoader.class.getResource("/" + image);
		BufferedImage read = null;
		try {
			read = url == null ? null : ImageIO.read(url);
		} catch (Exception e) {
		}
		if (read == null) {
			throw new IllegalArgumentException("ModLoader: no image " + image + " on the classpath");
		}
		overrides.add(image);
		System.out.println("ModLoader: " + texture + " index " + overrides.size() + " is " + image + " (" + read.getWidth() + "x" + read.getHeight() + ")");
		return overrides.size();
	}

	public static void addRecipe(ItemStack output, Object[] recipe) {
		List entry = new ArrayList(Arrays.asList(recipe));
		entry.add(0, output);
		recipes.add(entry);
		System.out.println("ModLoader: recipe for " + output + " from " + Arrays.asList(recipe));
	}
}
