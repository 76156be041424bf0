// Stand-in for Google Play services' ConnectionResult, which needs the Google Play services app of a
// device: the stand-in client never fails to connect, so none is ever made.
package com.google.android.gms.common

class ConnectionResult
