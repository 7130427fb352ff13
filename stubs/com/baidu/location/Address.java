// Stand-in for the Baidu location SDK's com.baidu.location.Address: the address parts of a BDLocation.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    private Address(Builder b) {
        province = b.province;
        city = b.city;
        district = b.district;
        street = b.street;
        address = b.address != null ? b.address : join(province, city, district, street);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (p != null) sb.append(p);
        return sb.toString();
    }

    public static class Builder {
        private String address, province, city, district, street;

        public Builder province(String v) {
            province = v;
            return this;
        }

        public Builder city(String v) {
            city = v;
            return this;
        }

        public Builder district(String v) {
            district = v;
            return this;
        }

        public Builder street(String v) {
            street = v;
            return this;
        }

        public Builder address(String v) {
            address = v;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
