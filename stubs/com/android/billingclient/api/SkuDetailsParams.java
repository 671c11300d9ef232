// Stand-in for Google Play Billing 2.x (com.android.billingclient.api.SkuDetailsParams).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skusList;
    String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /**
         * build() hands out the builder's one instance, so setters called after build() still
         * change it; the library's builder makes a new object on each build().
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
