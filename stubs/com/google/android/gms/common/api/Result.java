// Stand-in for Play services' Result: what a call of the service hands back.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
