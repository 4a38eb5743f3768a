// Stand-in for the ironSource LevelPlay SDK (not served here): only the members this app calls; no network.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
