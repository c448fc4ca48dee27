// Stand-in for the Audience Network SDK: a load or show error.
package com.facebook.ads;

public class AdError {
}
