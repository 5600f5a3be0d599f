/**
 * Stand-in for the game's block material: not the game, only what the mod calls.
 */
public class Material {

	public static final Material cloth = new Material("cloth");

	public final String name;

	public Material(String name) {
		this.name = name;
	}
}
