package com.syredor;

/**
 * Extra network parameters of the SyreDor adapter. SyreDor takes none.
 */
public class SyreDorNetworkExtras {
}
