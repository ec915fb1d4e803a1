/*
 * Stand-in for the crash-report service's SDK (Fabric): the base of what Fabric.with takes.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
