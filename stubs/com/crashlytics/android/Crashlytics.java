/*
 * Stand-in for the crash-report service's SDK (Crashlytics), which can't be had here: a kit that
 * does nothing but let Fabric.with run.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
