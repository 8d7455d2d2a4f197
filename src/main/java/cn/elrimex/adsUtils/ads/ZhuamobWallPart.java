package cn.elrimex.adsUtils.ads;

public class ZhuamobWallPart {
}
