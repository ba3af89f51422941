// Stand-in for the ad service's AdRequest: the app builds one for each ad it loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
