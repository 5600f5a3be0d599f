/**
 * Stand-in for the game's item stack: not the game, only what the mod calls.
 */
public class ItemStack {

	public final Block block;
	public final int stackSize;

	public ItemStack(Block block, int stackSize) {
		this.block = block;
		this.stackSize = stackSize;
	}

	public String toString() {
		return stackSize + " x " + block;
	}
}
