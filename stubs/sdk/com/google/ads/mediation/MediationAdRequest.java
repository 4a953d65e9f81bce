/*
 * Stand-in for the AdMob mediation SDK's MediationAdRequest: carries no targeting here.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
