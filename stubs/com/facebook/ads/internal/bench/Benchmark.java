// Stand-in for the Audience Network SDK's marker on listener methods.
package com.facebook.ads.internal.bench;

public @interface Benchmark {
}
