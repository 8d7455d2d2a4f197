package cn.elrimex.activities;

import android.preference.PreferenceActivity;

public class OtherActivity extends PreferenceActivity {
}
