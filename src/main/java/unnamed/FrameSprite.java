/*
 * Ties the shared animation player to a BallPath, taking its mirror mode from the path's default
 * type and its drawing offset from the path's position.
 */
package unnamed;

public final class FrameSprite extends AnimatedSprite {
	private BallPath ballPath;

	public FrameSprite(BallPathData ballPathData, BallPath ballPath) {
		super(ballPathData);
		this.ballPath = ballPath;
	}

	public final byte getTransform() {
		return this.ballPath.getDefaultType();
	}

	public final int getOffsetX() {
		return this.ballPath.getX();
	}

	public final int getOffsetY() {
		return this.ballPath.getY();
	}
}
