package com.teldavio.xnsapp.ui.activity;

/**
 * Declares no members; everything comes from BaseActivity.
 */
public class CameraTestActivity extends BaseActivity {
}
