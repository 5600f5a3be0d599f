/**
 * Stand-in for the mod loader's base class of every mod: not the loader, only what the mod overrides.
 */
public abstract class BaseMod {

	public abstract String getVersion();

	public abstract void load();
}
