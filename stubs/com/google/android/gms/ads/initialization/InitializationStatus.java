// Stand-in for the ad service's InitializationStatus, handed to the listener on completion.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
