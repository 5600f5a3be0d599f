/**
 * Adds one block through ModLoader: load() registers it, names it, sets its texture index to an
 * override from Green.png, and adds a recipe in which eight 'D' ingredients around one 'd' yield
 * four blocks.
 */
public class mod_GreenBlock extends BaseMod
{
	
	public static final Block Green = (
			new BlockGreenBlock(179, Material.cloth)).setBlockName("Green Screen");
	
	
	public mod_GreenBlock()
	{
	
	}
	
	@Override
	public String getVersion()
	{
		return "MemeBlock v1.0";
	}
	
	@Override
	public void load()
	{
		ModLoader.registerBlock(Green);
		
		ModLoader.addName(Green, "Green Screen");
		
		Green.textureIndex = ModLoader.addOverride("/terrain.png", "Green.png");
		ModLoader.addRecipe(new ItemStack(Green, 4), new Object[] { "DDD", "DdD", "DDD", Character.valueOf('D'), Block.ingredientLarge, Character.valueOf('d'), Block.ingredientSmall });

	}

}
