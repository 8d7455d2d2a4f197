package cn.elrimex.animation.frame;

public class FrameAnimation {
}
