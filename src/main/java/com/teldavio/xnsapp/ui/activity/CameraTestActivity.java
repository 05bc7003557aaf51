/*
 * Adds nothing to the base activity; all behaviour is inherited.
 */
package com.teldavio.xnsapp.ui.activity;
import com.teldavio.xnsapp.base.BaseActivity;

public class CameraTestActivity extends BaseActivity {
}
