public class BlockGreenBlock extends Block
{
	/**
	 * Passes the block id and material straight to Block with no added behaviour.
	 */
	protected BlockGreenBlock(int i, Material material) {
		super(i, material);
	}

}
