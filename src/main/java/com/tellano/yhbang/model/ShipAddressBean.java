/*
 * Declares no members, so it behaves exactly like ShippingAddress.
 */
package com.tellano.yhbang.model;

import com.tellano.yhbang.bean.ShippingAddress;

public class ShipAddressBean extends ShippingAddress {
}
