/*
 * Checkout repository type that declares no methods.
 */
package com.lormerix.tvdlite.app.data.remote.checkout;

public interface CheckoutRepository {

}
