// Stand-in for the DCloud uni-app mini-program host's io.dcloud.feature.sdk.DCUniMPJSCallback:
// the answer channel to the mini-program for one event (the app answers none).
package io.dcloud.feature.sdk;

public class DCUniMPJSCallback {
}
