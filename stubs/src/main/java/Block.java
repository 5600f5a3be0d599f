/**
 * Stand-in for the game's block: not the game, only what the mod calls. It records what it is given.
 */
public class Block {

	public static final Block ingredientLarge = new Block(1, Material.cloth).setBlockName("ingredientLarge");
	public static final Block ingredientSmall = new Block(2, Material.cloth).setBlockName("ingredientSmall");

	public final int blockID;
	public final Material material;
	public String blockName;
	public int textureIndex;

	public Block(int id, Material material) {
		this.blockID = id;
		this.material = material;
	}

	public Block setBlockName(String name) {
		blockName = name;
		return this;
	}

	public String toString() {
		return "block " + blockID + " (" + blockName + ", " + material.name + ", texture " + textureIndex + ")";
	}
}
