package cn.elrimex.activities;

import android.app.Activity;

public class AboutActivity extends Activity {
}
