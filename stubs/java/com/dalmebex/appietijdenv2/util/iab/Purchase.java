// Part of the billing stand-in (the store's billing service can't be had here): a purchase. The
// stand-in never makes one.
package com.dalmebex.appietijdenv2.util.iab;

public class Purchase {
}
