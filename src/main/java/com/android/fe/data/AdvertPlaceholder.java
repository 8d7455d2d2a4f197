package com.android.fe.data;

public class AdvertPlaceholder {

}
