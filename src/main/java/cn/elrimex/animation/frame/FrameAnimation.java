package cn.elrimex.animation.frame;

/**
 * The kind of the sprite's animations: each is a frame-by-frame animation, an animation-list
 * drawable played by an AnimationView.
 */
public class FrameAnimation {
}
