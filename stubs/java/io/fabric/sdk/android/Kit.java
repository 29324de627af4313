// Stand-in for Fabric's Kit: no crash-report service here, so a kit does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
