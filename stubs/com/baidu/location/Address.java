// Stand-in for the Baidu location SDK's Address: the address parts of a reported position.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
