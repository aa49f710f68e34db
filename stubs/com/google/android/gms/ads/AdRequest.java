// Stand-in for Google Mobile Ads' AdRequest: an empty request; targeting is ignored.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int GENDER_UNKNOWN = 0;

    private AdRequest() {}

    public static final class Builder {
        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
