/**
 * A block type that passes its id and material straight to Block.
 */
public class BlockGreenBlock extends Block
{
	protected BlockGreenBlock(int id, Material material) {
		super(id, material);
	}

}
