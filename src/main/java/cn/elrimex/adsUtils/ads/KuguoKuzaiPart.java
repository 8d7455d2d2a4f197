package cn.elrimex.adsUtils.ads;

public class KuguoKuzaiPart {
}
