// Stand-in for Google Play services' GoogleApiClient: a plain handle; it connects to nothing.
package com.google.android.gms.common.api;

public class GoogleApiClient {}
