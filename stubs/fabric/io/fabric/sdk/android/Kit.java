// Stand-in for Fabric's Kit base class (io.fabric.sdk.android.Kit), which no Maven registry serves:
// the type Fabric.with takes (Crashlytics is one). No-op.
package io.fabric.sdk.android;

public abstract class Kit {
}
