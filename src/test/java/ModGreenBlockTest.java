/*
 * Runs the game's main with standard output captured, checks the line it prints for the mod, then
 * reads back what ModLoader recorded: the block, its name, its texture and its first recipe.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.Test;

public class ModGreenBlockTest {

	@Test
	public void loadsThroughTheGameAndRegistersItsBlock() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Minecraft.main(new String[0]);
		} finally {
			// Restored in finally so a failing load still leaves later output on the real console.
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("loaded mod_GreenBlock (MemeBlock v1.0)"));

		Block green = (Block) ModLoader.blocks.get(0);
		assertEquals(179, green.blockID);
		assertEquals("Green Screen", ModLoader.names.get(green));
		// addOverride returns the list size after adding, so texture index 1 is list position 0.
		assertEquals("Green.png", ModLoader.overrides.get(green.textureIndex - 1));
		List recipe = (List) ModLoader.recipes.get(0);
		ItemStack output = (ItemStack) recipe.get(0);
		assertEquals(green, output.block);
		assertEquals(4, output.stackSize);
		assertEquals("DdD", recipe.get(2));
		assertEquals(Block.ingredientSmall, recipe.get(recipe.indexOf(Character.valueOf('d')) + 1));
	}
}
