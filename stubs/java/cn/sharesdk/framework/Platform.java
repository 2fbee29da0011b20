package cn.sharesdk.framework;

/**
 * Plain stand-in for the share service's platform: only its name.
 */
public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
